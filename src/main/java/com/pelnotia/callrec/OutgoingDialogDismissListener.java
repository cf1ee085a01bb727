package com.pelnotia.callrec;

import android.content.DialogInterface;

/**
 * Button handler that dismisses the outgoing-recordings activity's dialog field; it ignores the
 * dialog and button index it is passed.
 */
class OutgoingDialogDismissListener implements  DialogInterface.OnClickListener {
    final TMSAppsOutgoingRecordingActivity activity;

    OutgoingDialogDismissListener(TMSAppsOutgoingRecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
