package com.pelnotia.callrec;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

/**
 * Opens the ignore-contacts screen unless the admin-password check or block-all applies.
 */
class BlockContactsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    BlockContactsPreferenceClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    private boolean isCheckBoxPreferenceSet() {
        // A missing key reads as false.
        return this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("CheckBox", false);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            boolean isMute = isCheckBoxPreferenceSet();
            // With an admin password stored, the password dialog decides unless block-all or the
            // "CheckBox" preference is set.
            if (this.activity.hasAdminPassword() && !this.activity.blockAllCallsCheckBox.isChecked() && !isMute) {
                // Each branch dismisses the dialog first.
                this.activity.callPref.getDialog().dismiss();
                this.activity.showPasswordDialog("listPreferenceIgnoreCall");
            } else if (this.activity.blockAllCallsCheckBox.isChecked()) {
                this.activity.callPref.getDialog().dismiss();
                Toast.makeText(this.activity.getApplicationContext(), "All contacts are blocked already", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.callPref.getDialog().dismiss();
                this.activity.startActivity(new Intent(this.activity, TMSAppsIgnoreContactActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true marks the click handled.
        return true;
    }
}
