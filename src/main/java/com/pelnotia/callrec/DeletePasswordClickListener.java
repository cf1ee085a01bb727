/*
 * Starts password deletion from the options dialog by opening the password dialog keyed
 * "buttonDel", whose PasswordDialogClickListener does the deleting, then closing the options
 * dialog.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.content.DialogInterface;

// Asks for the password before deleting it
class DeletePasswordClickListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    DeletePasswordClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    private boolean isCheckBoxSaved() {
        return this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("CheckBox", false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is read before anything else, and if it was set it is removed, so later
        // protected clicks fall back to asking for the password.
        boolean checkBoxSaved = isCheckBoxSaved();
        this.activity.showPasswordDialog("buttonDel");
        this.activity.passwordOptionsDialog.dismiss();
        if (checkBoxSaved) {
            this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().remove("CheckBox").commit();
        }
    }
}
