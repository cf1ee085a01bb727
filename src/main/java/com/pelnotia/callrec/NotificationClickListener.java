package com.pelnotia.callrec;

import android.content.Context;
import android.preference.Preference;

// Handles the "Notification" preference click
class NotificationClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    NotificationClickListener(PrefsActivity prefsActivity) {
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
                this.activity.notificationCheckBox.setOnPreferenceChangeListener(new NotificationChangeListener(this));
            } else if (this.activity.hasAdminPassword()) {
                // The box is restored to the stored notificationEnabled state, and the password
                // dialog decides the change. With neither a flag nor a password, the click does
                // nothing.
                this.activity.notificationCheckBox.setChecked(this.activity.notificationEnabled);
                this.activity.showPasswordDialog("checkBoxPreferenceNotification");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
