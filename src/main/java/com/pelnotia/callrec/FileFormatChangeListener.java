package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the recording format list
class FileFormatChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;

    FileFormatChangeListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Shows the chosen format as the summary. Returning true lets the preference store it.
        preference.setSummary(newValue.toString());
        return true;
    }
}
