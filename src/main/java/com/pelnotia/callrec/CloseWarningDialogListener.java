package com.pelnotia.callrec;

import android.content.DialogInterface;

// Dismisses the password dialog
class CloseWarningDialogListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    CloseWarningDialogListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Closes the activity's passwordDialog, not the dialogInterface argument.
        this.activity.passwordDialog.dismiss();
    }
}
