/*
 * Installed by BlockAllClickListener on blockAllCallsCheckBox once the "CheckBox" flag in "Mypref"
 * is true, and it reaches the activity through that listener.
 */
package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the "BlockAll" preference
class BlockAllChangeListener implements Preference.OnPreferenceChangeListener {
    final BlockAllClickListener clickListener;

    BlockAllChangeListener(BlockAllClickListener blockAllClickListener) {
        this.clickListener = blockAllClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Sets the box to the opposite of its present checked state; newValue is not read, and
        // returning true lets the change stand.
        if (this.clickListener.activity.blockAllCallsCheckBox.isChecked()) {
            this.clickListener.activity.blockAllCallsCheckBox.setChecked(false);
        } else {
            this.clickListener.activity.blockAllCallsCheckBox.setChecked(true);
        }
        return true;
    }
}
