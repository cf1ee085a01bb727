package com.pelnotia.callrec;

import android.content.DialogInterface;

/**
 * Closes the activity's dialog without changing any contact.
 */
class ContactDialogDismissListener implements DialogInterface.OnClickListener {
    final TMSAppsIgnoreContactActivity activity;

    ContactDialogDismissListener(TMSAppsIgnoreContactActivity tMSAppsIgnoreContactActivity) {
        this.activity = tMSAppsIgnoreContactActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.dialog.dismiss();
    }
}
