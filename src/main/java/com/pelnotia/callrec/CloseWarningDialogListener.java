package com.pelnotia.callrec;

import android.content.DialogInterface;

// Dismisses the password dialog
class CloseWarningDialogListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    CloseWarningDialogListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the activity's passwordDialog, not the dialog argument.
        this.activity.passwordDialog.dismiss();
    }
}
