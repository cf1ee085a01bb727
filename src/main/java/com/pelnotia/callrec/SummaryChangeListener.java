package com.pelnotia.callrec;

import android.preference.Preference;

class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;

    SummaryChangeListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Shows the new value as the summary. Returning true lets the preference store it.
        preference.setSummary(newValue.toString());
        return true;
    }
}
