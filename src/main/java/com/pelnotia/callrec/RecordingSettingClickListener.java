/*
 * Guards the recording setting list. With a stored password and no saved remember flag, the list
 * is hidden and the password dialog opens with the listPreferenceRecordingSetting key; otherwise
 * SummaryChangeListener is attached, so the picked value becomes the summary.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.preference.Preference;

// Handles the "RecordingSetting" preference click
class RecordingSettingClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    RecordingSettingClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    /**
     * The same Mypref CheckBox flag that the password dialogs save; false when absent.
     */
    private boolean isCheckBoxSaved() {
        return this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("CheckBox", false);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            if (!isCheckBoxSaved() && this.activity.hasAdminPassword()) {
                // The list's dialog is hidden, not dismissed, so PasswordDialogClickListener can
                // show it again after a correct password.
                this.activity.recordingSettingPref.getDialog().hide();
                this.activity.showPasswordDialog("listPreferenceRecordingSetting");
            } else {
                // Each click installs a new listener in place of the previous one.
                this.activity.recordingSettingPref.setOnPreferenceChangeListener(new SummaryChangeListener(this.activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
