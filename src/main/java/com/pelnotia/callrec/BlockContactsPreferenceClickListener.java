package com.pelnotia.callrec;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

/**
 * Opens the ignore-contacts screen unless the restriction check or block-all applies.
 */
class BlockContactsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    BlockContactsPreferenceClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    private boolean isCheckBoxPreferenceSet() {
        // Mode 0 is Context.MODE_PRIVATE. A missing key reads as false.
        return this.activity.getSharedPreferences("Mypref", 0).getBoolean("CheckBox", false);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            boolean isMute = isCheckBoxPreferenceSet();
            // Restricted users go to the restricted handler unless block-all or the "CheckBox"
            // preference is set.
            if (this.activity.isRestricted() && !this.activity.blockAllPreference.isChecked() && !isMute) {
                // Each branch dismisses the dialog first.
                this.activity.ignoreCallScreen.getDialog().dismiss();
                this.activity.onRestrictedPreference("listPreferenceIgnoreCall");
            } else if (this.activity.blockAllPreference.isChecked()) {
                this.activity.ignoreCallScreen.getDialog().dismiss();
                Toast.makeText(this.activity.getApplicationContext(), "All contacts are blocked already", 0).show();
            } else {
                this.activity.ignoreCallScreen.getDialog().dismiss();
                this.activity.startActivity(new Intent(this.activity, TMSAppsIgnoreContactActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true marks the click handled.
        return true;
    }
}
