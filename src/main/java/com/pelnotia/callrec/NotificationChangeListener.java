/*
 * Installed by NotificationClickListener on notificationCheckBox once the "CheckBox" flag in
 * "Mypref" is true, and it reaches the activity through that listener.
 */
package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the "Notification" preference
class NotificationChangeListener implements Preference.OnPreferenceChangeListener {
    final NotificationClickListener clickListener;

    NotificationChangeListener(NotificationClickListener notificationClickListener) {
        this.clickListener = notificationClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Flips the box from its present checked state without reading newValue; returning true
        // lets the change stand.
        if (this.clickListener.activity.notificationCheckBox.isChecked()) {
            this.clickListener.activity.notificationCheckBox.setChecked(false);
        } else {
            this.clickListener.activity.notificationCheckBox.setChecked(true);
        }
        return true;
    }
}
