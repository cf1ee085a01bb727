/*
 * Button handler that calls the main activity's reload(), ignoring which dialog or button raised
 * the click.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class MainReloadDialogListener implements DialogInterface.OnClickListener {

    final TMSAppsMainActivity activity;

    MainReloadDialogListener(TMSAppsMainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reload();
    }
}
