package com.pelnotia.callrec;

import android.content.Context;
import android.preference.Preference;

// Handles the auto call record preference click
class AutoCallRecordClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    AutoCallRecordClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    /**
     * Reads the "CheckBox" remember flag from "Mypref". It is saved after
     * a correct password and is false when absent.
     */
    private boolean isCheckBoxSaved() {
        return this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("CheckBox", false);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            // With the flag set, the change is allowed without asking for a password.
            if (isCheckBoxSaved()) {
                this.activity.autoCallRecordCheckBox.setOnPreferenceChangeListener(new AutoCallRecordChangeListener(this));
            } else if (this.activity.hasAdminPassword()) {
                // The box is put back to the stored autoCallRecordEnabled state, and the password dialog
                // decides the change. With neither a flag nor a password, nothing happens here.
                this.activity.autoCallRecordCheckBox.setChecked(this.activity.autoCallRecordEnabled);
                this.activity.showPasswordDialog("checkBoxPreferenceChk");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
