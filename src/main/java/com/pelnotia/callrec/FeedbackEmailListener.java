/*
 * Closes this preference's dialog and opens a mail app addressed to the eid string resource. Any
 * exception, such as no activity handling mailto, is printed, and the click still counts as
 * handled.
 */
package com.pelnotia.callrec;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

// Handles the "Write us" preference click: an e-mail to the app's address
class FeedbackEmailListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    FeedbackEmailListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            this.activity.writeUsPref.getDialog().dismiss();
            this.activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:" + this.activity.getString(R.string.eid))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
