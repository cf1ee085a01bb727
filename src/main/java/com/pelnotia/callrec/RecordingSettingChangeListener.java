/*
 * Installed on recordingSettingPref by PasswordDialogClickListener after a correct password for
 * "listPreferenceRecordingSetting"; it only shows the picked value.
 */
package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the "RecordingSetting" preference
class RecordingSettingChangeListener implements Preference.OnPreferenceChangeListener {
    final PasswordDialogClickListener dialogListener;

    RecordingSettingChangeListener(PasswordDialogClickListener passwordDialogClickListener) {
        this.dialogListener = passwordDialogClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The chosen value's text becomes the summary, and returning true accepts the choice.
        preference.setSummary(newValue.toString());
        return true;
    }
}
