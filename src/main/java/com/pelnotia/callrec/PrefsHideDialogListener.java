package com.pelnotia.callrec;

import android.preference.Preference;

// Closes the recording path item's list dialog; the item only shows the folder as its summary
class PrefsHideDialogListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    PrefsHideDialogListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            this.activity.recordingPathPref.getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
