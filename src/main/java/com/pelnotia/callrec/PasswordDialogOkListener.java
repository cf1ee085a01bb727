/*
 * Checks the password typed into the favourites prompt against the AdministrativePassword table.
 * On a match it saves the remember choice and opens the chooser for the recording at the tapped
 * position; otherwise it shows a Wrong Password toast.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Handles user interaction with admin password dialog
 * for favourite recordings
 */
class PasswordDialogOkListener implements DialogInterface.OnClickListener {

    final TMSAppsAddToFavourate activity;

    private final EditText passwordField;
    /**
     * Index into favouriteRecords, captured when the prompt was opened.
     */
    private final int position;

    PasswordDialogOkListener(TMSAppsAddToFavourate activity, EditText passwordField, int position) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.position = position;
    }

    /**
     * True when any row's Password equals the input exactly; the bound parameter keeps quotes in
     * the input from changing the query. Any database error gives false.
     */
    private boolean isPasswordValid(String password) {
        try {

            CallRecordDatabaseHelper help = new CallRecordDatabaseHelper(activity.getApplicationContext());
            SQLiteDatabase db = help.getWritableDatabase();
            String query = "Select Password from AdministrativePassword where Password = ?";
            Cursor cur = db.rawQuery(query, new String[] { password });

            if (cur != null && cur.getCount() > 0) {
                cur.close();
                db.close();
                return true;
            }else {
                cur.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The input is trimmed and kept in the activity's selectedDate field, so spaces around
            // the password are ignored in the comparison.
            activity.selectedDate = passwordField.getText().toString().trim();
            if (isPasswordValid(activity.selectedDate)) {
                SharedPreferences pref = activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Saving the remember box lets FavouriteItemClickListener skip the prompt on later
                // taps; commit writes it before the chooser opens.
                editor.putBoolean("CheckBox", activity.passwordCheckBox.isChecked());
                editor.commit();
                activity.selectedRecord = (CallRecord) activity.favouriteRecords.get(position);
                String filePath = activity.selectedRecord.getFileName();
                activity.showItemChooser(filePath,activity.selectedRecord);
            } else {
                Toast.makeText(activity.context, "Wrong Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
