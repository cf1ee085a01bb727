/*
 * Swaps the terms preference's own dialog for an AlertDialog that shows the terms text in the
 * alert_help layout, with an Ok button wired to TermsOkListener.
 */
package com.pelnotia.callrec;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

// Handles the "Terms" preference click
class TermsClickListener implements Preference.OnPreferenceClickListener {
    final PrefsActivity activity;

    TermsClickListener(PrefsActivity prefsActivity) {
        this.activity = prefsActivity;
    }

    /**
     * Builds a new dialog on every call, so each click shows a fresh one.
     */
    private void showTermsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Terms and Condition");
        // Inflated without a parent; the terms text is appended to whatever text the layout's
        // TextView already holds.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.alert_help, null);
        ((TextView) inflate.findViewById(R.id.textView_alert_help))
                .append("Please read terms of use carefully before using this application.\n\nPhone Call Recorder application is not using any of your personal information. Call recording is legal or illegal, may vary from country to country.\n\nPlease look at your local laws before installing Phone Call Recorder application. If you break your country/state laws, developer will not be responsible.\n");
        builder.setView(inflate);
        builder.setPositiveButton("Ok", new TermsOkListener(this));
        builder.create().show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // termsPref's own dialog is hidden first so only the terms AlertDialog shows; returning
        // true marks the click as handled.
        activity.termsPref.getDialog().hide();
        showTermsDialog();
        return true;
    }
}
