package com.pelnotia.callrec;

import android.content.DialogInterface;

// Dismisses the info dialog
class CloseInfoDialogListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    CloseInfoDialogListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the activity's infoDialog rather than the dialog passed in.
        this.activity.infoDialog.dismiss();
    }
}
