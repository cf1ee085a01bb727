package com.pelnotia.callrec;

import android.preference.Preference;

// Handles the "Switch" preference click
class SwitchClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    SwitchClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // The change listener is attached only when the preference is clicked, and each click
            // installs a fresh one.
            this.activity.checkBoxPreferenceSwitch.setOnPreferenceChangeListener(new SwitchChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
