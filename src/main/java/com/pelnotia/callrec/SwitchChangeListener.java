package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the "Switch" preference
class SwitchChangeListener implements Preference.OnPreferenceChangeListener {
    final SwitchClickListener clickListener;

    SwitchChangeListener(SwitchClickListener switchClickListener) {
        this.clickListener = switchClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // Sets the checkbox to the opposite of its current state. Returning true also lets the
        // preference accept the new value.
        if (this.clickListener.activity.checkBoxPreferenceSwitch.isChecked()) {
            this.clickListener.activity.checkBoxPreferenceSwitch.setChecked(false);
        } else {
            this.clickListener.activity.checkBoxPreferenceSwitch.setChecked(true);
        }
        return true;
    }
}
