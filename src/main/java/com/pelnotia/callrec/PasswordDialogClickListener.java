/*
 * Runs the action guarded by the password dialog once checkAdminPassword accepts the entry. The
 * key given at construction picks the action: the three check-box keys invert their box, the list
 * keys open a screen or a list dialog, and "buttonDel" removes the stored password. Each branch
 * dismisses passwordDialog itself. After any accepted entry, the "CheckBox" flag in "Mypref" is
 * written from showPasswordCheckBox, and the preference click listeners read that flag to skip the
 * dialog next time. A rejected entry only shows a toast.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

// Performs the protected action for the given key once the password is verified
class PasswordDialogClickListener implements DialogInterface.OnClickListener {
    final PrefsActivity activity;
    /**
     * Compared with contentEquals against fixed keys; the keys all differ, so at most one branch
     * runs per click.
     */
    private final String key;

    PasswordDialogClickListener(PrefsActivity prefsActivity, String key) {
        this.activity = prefsActivity;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.checkAdminPassword()) {
            if (this.key.contentEquals("checkBoxPreferenceChk")) {
                // The click listener reset this box to autoCallRecordEnabled before showing the
                // dialog, so inverting it here moves it off that stored state.
                if (this.activity.autoCallRecordCheckBox.isChecked()) {
                    this.activity.autoCallRecordCheckBox.setChecked(false);
                    this.activity.passwordDialog.dismiss();
                } else {
                    this.activity.autoCallRecordCheckBox.setChecked(true);
                    this.activity.passwordDialog.dismiss();
                }
            }
            if (this.key.contentEquals("checkBoxPreferenceNotification")) {
                if (this.activity.notificationCheckBox.isChecked()) {
                    this.activity.notificationCheckBox.setChecked(false);
                    this.activity.passwordDialog.dismiss();
                } else {
                    this.activity.notificationCheckBox.setChecked(true);
                    this.activity.passwordDialog.dismiss();
                }
            }
            if (this.key.contentEquals("checkBoxPreferenceBlockAllCalls")) {
                if (this.activity.blockAllCallsCheckBox.isChecked()) {
                    this.activity.blockAllCallsCheckBox.setChecked(false);
                    this.activity.passwordDialog.dismiss();
                } else {
                    this.activity.blockAllCallsCheckBox.setChecked(true);
                    this.activity.passwordDialog.dismiss();
                }
            }
            if (this.key.contentEquals("listPreferenceIgnoreCall")) {
                this.activity.passwordDialog.dismiss();
                this.activity.startActivity(new Intent(this.activity, TMSAppsIgnoreContactActivity.class));
            }
            if (this.key.contentEquals("listPreferenceRecordingSetting")) {
                // If showing the list dialog or installing the listener throws, the exception is
                // printed and the dismiss below is skipped, leaving passwordDialog open.
                try {
                    this.activity.recordingSettingPref.getDialog().show();
                    this.activity.recordingSettingPref.setOnPreferenceChangeListener(new RecordingSettingChangeListener(this));
                    this.activity.passwordDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.key.contentEquals("listPreferenceMedia")) {
                try {
                    this.activity.mediaPref.getDialog().show();
                    this.activity.mediaPref.setOnPreferenceChangeListener(new MediaChangeListener(this));
                    this.activity.passwordDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.key.contentEquals("buttonDel")) {
                // The typed text is bound as a parameter, and only rows whose Password equals it
                // are deleted.
                SQLiteDatabase db = new CallRecordDatabaseHelper(this.activity.getApplicationContext()).getWritableDatabase();
                db.execSQL("DELETE FROM  AdministrativePassword where Password =?",
                        new Object[]{this.activity.passwordEditText.getText().toString()});
                db.close();
                this.activity.passwordDialog.dismiss();
                // adminPasswordCheckBox is cleared to match the deletion.
                this.activity.adminPasswordCheckBox.setChecked(false);
                Toast.makeText(this.activity.getApplicationContext(), "Password deleted successfully", Toast.LENGTH_SHORT).show();
                this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().remove("CheckBox").commit();
            }
            // Runs after every correct entry, including "buttonDel", so the flag removed above is
            // rewritten from showPasswordCheckBox.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit();
            // Stores whether showPasswordCheckBox is ticked; true lets later clicks on the guarded
            // boxes skip the dialog.
            edit.putBoolean("CheckBox", this.activity.showPasswordCheckBox.isChecked());
            edit.commit();
        } else {
            // A wrong entry performs no action and leaves the stored flag unchanged.
            Toast.makeText(this.activity.getApplicationContext(), "Wrong password", Toast.LENGTH_SHORT).show();
        }
    }
}
