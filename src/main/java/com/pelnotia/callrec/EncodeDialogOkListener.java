/*
 * Dialog button handler that calls the activity's startEncoding, without regard to which button or
 * dialog fired it.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class EncodeDialogOkListener implements DialogInterface.OnClickListener {
    final TMSAppsEncodeMP3Activity activity;

    EncodeDialogOkListener(TMSAppsEncodeMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startEncoding();
    }
}
