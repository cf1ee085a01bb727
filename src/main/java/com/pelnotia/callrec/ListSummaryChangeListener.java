package com.pelnotia.callrec;

import android.preference.Preference;

class ListSummaryChangeListener implements Preference.OnPreferenceChangeListener {
    final PrefsActivity activity;

    ListSummaryChangeListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // On a ListPreference, newValue is the stored entry value, not its label. Returning true
        // keeps the change.
        preference.setSummary(newValue.toString());
        return true;
    }
}
