package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the speaker preference
class SpeakerChangeListener implements Preference.OnPreferenceChangeListener {
    final SpeakerClickListener clickListener;

    SpeakerChangeListener(SpeakerClickListener speakerClickListener) {
        this.clickListener = speakerClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Sets the checkbox to the opposite of its current state. Returning true also lets the
        // preference accept the new value.
        if (this.clickListener.activity.speakerPref.isChecked()) {
            this.clickListener.activity.speakerPref.setChecked(false);
        } else {
            this.clickListener.activity.speakerPref.setChecked(true);
        }
        return true;
    }
}
