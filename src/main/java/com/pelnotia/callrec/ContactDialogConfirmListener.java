/*
 * Dialog button handler that calls deleteAllIgnored on the activity, then dismisses the activity's
 * stored dialog rather than the dialog passed in.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class ContactDialogConfirmListener implements DialogInterface.OnClickListener {
    final TMSAppsIgnoreContactActivity activity;

    ContactDialogConfirmListener(TMSAppsIgnoreContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deleteAllIgnored();
        this.activity.dialog.dismiss();
    }
}
