package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the "Chk" preference
class ChkChangeListener implements Preference.OnPreferenceChangeListener {
    final ChkClickListener clickListener;

    ChkChangeListener(ChkClickListener chkClickListener) {
        this.clickListener = chkClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // Sets the checkbox to the opposite of its current state. Returning true also lets the
        // preference accept the new value.
        if (this.clickListener.activity.checkBoxPreferenceChk.isChecked()) {
            this.clickListener.activity.checkBoxPreferenceChk.setChecked(false);
        } else {
            this.clickListener.activity.checkBoxPreferenceChk.setChecked(true);
        }
        return true;
    }
}
