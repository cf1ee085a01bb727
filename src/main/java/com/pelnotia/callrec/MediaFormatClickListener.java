/*
 * Ties the file format to soundSettingCheckBox on each click: checked selects value index 3 shown
 * as "MP3" and enables seekBarPref, and unchecked selects index 1 shown as "3GP" and disables it.
 */
package com.pelnotia.callrec;

import android.preference.Preference;

// Handles the "MediaFormat" preference click
class MediaFormatClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    MediaFormatClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            if (this.activity.soundSettingCheckBox.isChecked()) {
                this.activity.seekBarPref.setEnabled(true);
                this.activity.filePref.setValueIndex(3);
                this.activity.filePref.setSummary("MP3");
            } else if (!this.activity.soundSettingCheckBox.isChecked()) {
                this.activity.seekBarPref.setEnabled(false);
                this.activity.filePref.setValueIndex(1);
                this.activity.filePref.setSummary("3GP");
            }
        } catch (Exception e) {
            // Any exception is printed, and the method still returns true, so the click counts as
            // handled.
            e.printStackTrace();
        }
        return true;
    }
}
