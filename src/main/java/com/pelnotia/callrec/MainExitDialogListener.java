/*
 * Button handler that finishes the main activity, whichever dialog or button it is attached to.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class MainExitDialogListener implements DialogInterface.OnClickListener {

    final TMSAppsMainActivity activity;

    MainExitDialogListener(TMSAppsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
