package com.pelnotia.callrec;

import android.preference.Preference;

class ActionPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    ActionPreferenceClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // The dialog is dismissed first. If that throws, showHelpDialog is skipped.
            this.activity.passwordRecoveryHelpPref.getDialog().dismiss();
            this.activity.showHelpDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true marks the click handled.
        return true;
    }
}
