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

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.dialog.dismiss();
    }
}
