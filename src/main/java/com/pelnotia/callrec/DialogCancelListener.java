/*
 * Dialog button handler that cancels the dialog it was clicked in, which also fires that dialog's
 * cancel listener if one is set.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final TMSAppsEncodeMP3Activity activity;

    DialogCancelListener(TMSAppsEncodeMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
