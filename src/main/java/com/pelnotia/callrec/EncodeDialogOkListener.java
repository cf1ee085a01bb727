package com.pelnotia.callrec;

import android.content.DialogInterface;

/**
 * Confirm button of the encode dialog. All the work is left to the activity's startEncoding.
 */
class EncodeDialogOkListener implements DialogInterface.OnClickListener {
    final TMSAppsEncodeMP3Activity activity;

    EncodeDialogOkListener(TMSAppsEncodeMP3Activity tMSAppsEncodeMP3Activity) {
        this.activity = tMSAppsEncodeMP3Activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.startEncoding();
    }
}
