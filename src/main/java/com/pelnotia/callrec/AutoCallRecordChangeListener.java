package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the auto call record preference
class AutoCallRecordChangeListener implements Preference.OnPreferenceChangeListener {
    final AutoCallRecordClickListener clickListener;

    AutoCallRecordChangeListener(AutoCallRecordClickListener autoCallRecordClickListener) {
        this.clickListener = autoCallRecordClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Sets the checkbox to the opposite of its current state. Returning true also lets the
        // preference accept the new value.
        if (this.clickListener.activity.autoCallRecordCheckBox.isChecked()) {
            this.clickListener.activity.autoCallRecordCheckBox.setChecked(false);
        } else {
            this.clickListener.activity.autoCallRecordCheckBox.setChecked(true);
        }
        return true;
    }
}
