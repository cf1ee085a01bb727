package com.pelnotia.callrec;

import android.content.Context;
import android.preference.Preference;

// Handles the "BlockAll" preference click
class BlockAllClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    BlockAllClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    /**
     * Reads the "CheckBox" remember flag from "Mypref". It is written
     * after a correct password and is false when absent.
     */
    private boolean isCheckBoxSaved() {
        return this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("CheckBox", false);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // A remembered password lets the change through without a prompt.
            if (isCheckBoxSaved()) {
                this.activity.blockAllCallsCheckBox.setOnPreferenceChangeListener(new BlockAllChangeListener(this));
            } else if (this.activity.hasAdminPassword()) {
                // The box is restored to the stored blockAllCallsChecked state, and the password
                // dialog decides the change. With neither a flag nor a password, nothing happens.
                this.activity.blockAllCallsCheckBox.setChecked(this.activity.blockAllCallsChecked);
                this.activity.showPasswordDialog("checkBoxPreferenceBlockAllCalls");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
