/*
 * Decides whether a tap on an incoming recording opens its actions dialog straight away or first
 * asks for the admin password. A prompt appears only when the default preference
 * "chk_box_admin_password" is true and the "CheckBox" flag in "Mypref" is false; that flag is
 * saved by IncomingPasswordDialogListener. Every path that opens the actions dialog first sets
 * activity.selectedRecording, which IncomingRecordingActionListener reads for the contact and call
 * options.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps on incoming recordings
 */
class IncomingRecordingItemClickListener implements AdapterView.OnItemClickListener {

    final TMSAppsIncomingRecordingActivity activity;

    IncomingRecordingItemClickListener(TMSAppsIncomingRecordingActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the flag that the password dialog stored after a correct password; it is false when
     * the key has never been written.
     */
    private boolean isCheckBoxChecked() {
        SharedPreferences settings = activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        return settings.getBoolean("CheckBox", false);
    }

    /**
     * Reads the admin-password switch from the default shared preferences; it is false when unset.
     */
    private boolean isAdminPasswordRequired() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.context);
        return settings.getBoolean("chk_box_admin_password", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps are ignored while the list is empty. Any exception, such as an out-of-range
        // position, is printed and swallowed.
        if (!activity.recordings.isEmpty()) {
            try {
                if (isAdminPasswordRequired()) {
                    if (isCheckBoxChecked()) {
                        activity.selectedRecording = activity.recordings.get(position);
                        String filePath = activity.selectedRecording.getFileName();
                        activity.showRecordingActions(filePath,activity.selectedRecording);
                    } else {
                        // The actions dialog opens here only if requestAdminPassword returns true.
                        // After a correct password, IncomingPasswordDialogListener also opens the
                        // actions dialog itself.
                        if (activity.requestAdminPassword(position)) {
                            activity.selectedRecording = activity.recordings.get(position);
                            String filePath = activity.selectedRecording.getFileName();
                            activity.showRecordingActions(filePath,activity.selectedRecording);
                        }
                    }
                } else {
                    activity.selectedRecording = activity.recordings.get(position);
                    String filePath = activity.selectedRecording.getFileName();
                    activity.showRecordingActions(filePath,activity.selectedRecording);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
