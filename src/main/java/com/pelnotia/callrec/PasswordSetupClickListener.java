/*
 * Closes the password options dialog, then starts TMSAppsAdministrativePassword from the activity
 * so the password can be set up.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;
import android.content.Intent;

// Opens the administrative password screen
class PasswordSetupClickListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;

    PasswordSetupClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity's options dialog is closed here, not the dialog argument.
        this.activity.passwordOptionsDialog.dismiss();
        this.activity.startActivity(new Intent(this.activity, TMSAppsAdministrativePassword.class));
    }
}
