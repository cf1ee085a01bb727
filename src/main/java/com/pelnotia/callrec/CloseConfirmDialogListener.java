package com.pelnotia.callrec;

import android.content.DialogInterface;

// Dismisses the password options dialog
class CloseConfirmDialogListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    CloseConfirmDialogListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the activity's passwordOptionsDialog, not the dialog argument.
        this.activity.passwordOptionsDialog.dismiss();
    }
}
