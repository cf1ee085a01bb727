/*
 * Closes the activity's optionsDialog when a dialog button is pressed, whatever dialog or button
 * raised the click.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class DialogDismissListener implements  DialogInterface.OnClickListener {

    final TMSAppsAddToFavourate activity;

    DialogDismissListener(TMSAppsAddToFavourate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.optionsDialog.dismiss();
    }
}
