/*
 * Handles taps in the favourites options dialog of TMSAppsAddToFavourate. The tapped position
 * picks an action on the recording at filePath or on the activity's selectedRecord: play, delete
 * from favourites, add the number as a contact, call it, or share the file. Most cases then close
 * the activity's optionsDialog. The delete case removes the favourites row, then reloads the
 * activity's favouriteRecords list and refills its favouriteAdapter through the activity's fields.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

class FavourateMenuClickListener implements AdapterView.OnItemClickListener {
	final TMSAppsAddToFavourate activity;
	private final String filePath;

	FavourateMenuClickListener(TMSAppsAddToFavourate activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView av, View v, int pos, long id) {
		switch (pos) {
		case 0: {
			File fileData = new File(filePath);

			// The chooser opens only when the file exists; the dialog is dismissed either way.
			if (fileData.exists()) {
				Uri uri = Uri.fromFile(fileData);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "audio/*");
				activity.startActivity(Intent.createChooser(intent,"play music"));
			}

			activity.optionsDialog.dismiss();
			break;
		}
		case 1: {
			try {
				// Dismissed before the delete, so the dialog closes even if the delete throws; the
				// error is logged only while AppState.enabled is true.
				activity.optionsDialog.dismiss();
				// remove record from table
				deleteFavourateAndRefresh();
				
			} catch (Exception e) {
				if (AppState.enabled) {
					Log.e(getClass().getName(),"Error: " + e.getMessage());
				}
			}
			break;
		}
		case 2: {
			// The plain number is sent as the phone extra of a new-contact form.
			String number = activity.selectedRecord.getNumber();
			Intent intent = new Intent(
					Intent.ACTION_INSERT,
					ContactsContract.Contacts.CONTENT_URI);
			intent.putExtra(
					ContactsContract.Intents.Insert.PHONE,
					number);
			activity.startActivity(intent);
			activity.optionsDialog.dismiss();
			break;
		}
		case 3: {
			try {
				String phoneNumber = "tel:" + activity.selectedRecord.getNumber();
				// ACTION_CALL dials at once. If starting it throws, the error is logged when
				// AppState.enabled and the dialog stays shown; on success the dialog is hidden,
				// not dismissed.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(phoneNumber));
				activity.startActivity(intent);
				activity.optionsDialog.hide();
			} catch (Exception e) {
				if (AppState.enabled) {
					Log.e("Call", "Failed to invoke call", e);
				}
			}
			break;
		}

		case 4: {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("audio/amr");
			share.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + filePath));
			activity.startActivity(Intent.createChooser(share, "Share audio"));
			activity.optionsDialog.dismiss();
			break;
		}
		default:
			break;
		}

	}

	private void deleteFavourateAndRefresh() {
		CallRecordDatabaseHelper databaseHelper = new CallRecordDatabaseHelper(activity.getApplicationContext());
		SQLiteDatabase database = databaseHelper.getWritableDatabase();
		// ContactId is sent as a quoted literal; SQLite turns it into a number when comparing with
		// the INTEGER column, so '7' matches row 7.
		String deleteSql = "DELETE from FavourateCallRecordings where ContactId ='"+ activity.selectedRecord.getContactId() + "'";
		database.execSQL(deleteSql);
		database.close();
		// After the delete, the list is read again from the database, and the adapter is cleared,
		// refilled one record at a time, and told to redraw.
		activity.favouriteRecords.clear();
		activity.favouriteRecords = activity.getFavouriteRecords();
		activity.favouriteAdapter.clear();
		if (activity.favouriteRecords.size() > 0) {
			for (CallRecord r : (ArrayList<CallRecord>) activity.favouriteRecords) {
				activity.favouriteAdapter.add(r);
			}
		}
		activity.favouriteAdapter.notifyDataSetChanged();
	}

}
