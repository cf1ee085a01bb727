/*
 * Dialog button handler that only dismisses the activity's stored dialog and leaves the ignored
 * contacts unchanged.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;

class ContactDialogDismissListener implements DialogInterface.OnClickListener {
    final TMSAppsIgnoreContactActivity activity;

    ContactDialogDismissListener(TMSAppsIgnoreContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.dismiss();
    }
}
