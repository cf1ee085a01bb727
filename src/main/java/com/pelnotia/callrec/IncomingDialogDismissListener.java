/*
 * Button handler that dismisses the incoming-recordings activity's dialog field; it ignores the
 * dialog and button index it is passed.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class IncomingDialogDismissListener implements  DialogInterface.OnClickListener {

    final TMSAppsIncomingRecordingActivity activity;

    IncomingDialogDismissListener(TMSAppsIncomingRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
