/*
 * Installed on mediaPref by PasswordDialogClickListener after a correct password for
 * "listPreferenceMedia"; it only shows the picked value.
 */
package com.pelnotia.callrec;

import android.preference.Preference;

// Handles changes to the "Media" preference
class MediaChangeListener implements Preference.OnPreferenceChangeListener {
    final PasswordDialogClickListener dialogListener;

    MediaChangeListener(PasswordDialogClickListener passwordDialogClickListener) {
        this.dialogListener = passwordDialogClickListener;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The chosen value's text becomes the summary, and returning true keeps the choice.
        preference.setSummary(newValue.toString());
        return true;
    }
}
