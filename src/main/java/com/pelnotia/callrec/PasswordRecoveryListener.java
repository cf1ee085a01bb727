/*
 * Closes this preference's dialog and starts the TMSAppsPasswordRecovery screen. Exceptions are
 * printed, and true is still returned, so the click counts as handled.
 */
package com.pelnotia.callrec;

import android.content.Intent;
import android.preference.Preference;

// Handles the "Password recovery" preference click
class PasswordRecoveryListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    PasswordRecoveryListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            this.activity.passwordRecoveryPref.getDialog().dismiss();
            this.activity.startActivity(new Intent(this.activity, TMSAppsPasswordRecovery.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
