/*
 * Dialog button handler with an empty body, so a click runs none of this code.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final TMSAppsEncodeMP3Activity activity;

    NoOpDialogClickListener(TMSAppsEncodeMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
