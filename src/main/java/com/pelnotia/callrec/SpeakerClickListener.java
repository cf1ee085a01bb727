/*
 * Each click on speakerPref installs a fresh SpeakerChangeListener on it, replacing any listener
 * set before.
 */
package com.pelnotia.callrec;

import android.preference.Preference;

// Handles the speaker preference click
class SpeakerClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    SpeakerClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            this.activity.speakerPref.setOnPreferenceChangeListener(new SpeakerChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
