package com.pelnotia.callrec;

import android.content.Intent;
import android.preference.Preference;

// Handles the "Set Admin Password" check box click
class AdminPasswordToggleListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    AdminPasswordToggleListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // The box shows whether a password is stored; the screen or dialog opened below
            // decides any change.
            boolean hasPassword = this.activity.hasAdminPassword();
            this.activity.adminPasswordCheckBox.setChecked(hasPassword);
            if (hasPassword) {
                this.activity.showUpdatePasswordDialog();
            } else {
                Intent intent = new Intent(this.activity, TMSAppsAdministrativePassword.class);
                intent.putExtra("createPassword", "adminPassword");
                this.activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
