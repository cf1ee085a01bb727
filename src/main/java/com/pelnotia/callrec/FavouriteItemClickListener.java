/*
 * Opens the action chooser for a tapped favourite recording. When the admin password setting is on
 * and no remember flag is saved, it goes through the activity's admin password prompt first.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles taps on favourite recordings
 */
class FavouriteItemClickListener implements AdapterView.OnItemClickListener {

    final TMSAppsAddToFavourate activity;

    FavouriteItemClickListener(TMSAppsAddToFavourate activity) {
        this.activity = activity;
    }

    /**
     * True once a correct password was entered with the remember box ticked, as
     * PasswordDialogOkListener saves it; absent means false.
     */
    private boolean isCheckBoxChecked() {
        SharedPreferences settings = activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        return settings.getBoolean("CheckBox", false);
    }

    /**
     * Reads the admin password switch from the default preferences; it is off when never set.
     */
    private boolean isAdminPasswordRequired() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.context);
        return settings.getBoolean("chk_box_admin_password", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // An empty favourites list ignores taps, so get(position) below is never reached.
        if (!activity.favouriteRecords.isEmpty()) {
            try {
                if (isAdminPasswordRequired() && !isCheckBoxChecked()) {
                    activity.confirmAdminPassword(position);
                } else {
                    activity.selectedRecord = (CallRecord) activity.favouriteRecords.get(position);
                    activity.showItemChooser(activity.selectedRecord.getFileName(), activity.selectedRecord);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
