/*
 * When the manual-encode preference is clicked, hides that preference's dialog and then opens the
 * MP3 encoding screen.
 */
package com.pelnotia.callrec;

import android.content.Intent;
import android.preference.Preference;

class EncoderPreferenceClickListener implements Preference.OnPreferenceClickListener {

    final PrefsActivity activity;

    EncoderPreferenceClickListener(PrefsActivity activity) {
        this.activity = activity;
    }

    /**
     * The dialog is hidden before the new activity starts. Returning true tells the preference
     * framework the click was handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.manualEncodePref.getDialog().hide();
        Intent content = new Intent(activity, TMSAppsEncodeMP3Activity.class);
        activity.startActivity(content);
        return true;
    }
}
