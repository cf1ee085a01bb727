/*
 * Carries out the option chosen in an outgoing recording's actions dialog by switching on the row
 * position. The order matches OutgoingRecordingListAdapter: 0 play, 1 delete, 2 add contact, 3
 * favourite, 4 call, 5 share. The path and record are fixed at construction, while the contact and
 * call options read activity.selectedRecording; the tap handlers set both from the same record.
 * This mirrors the incoming listener, apart from the tables, the favourite Type, the reload method
 * and how the call option closes the dialog.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles outgoing recording options
 */
class OutgoingRecordingActionListener implements AdapterView.OnItemClickListener {

    final TMSAppsOutgoingRecordingActivity activity;

    private final String filePath;
    private final CallRecord recording;

    OutgoingRecordingActionListener(TMSAppsOutgoingRecordingActivity activity, String filePath, CallRecord recording) {
        this.activity = activity;
        this.filePath = filePath;
        this.recording = recording;
    }

    /**
     * Inserts a copy of the record into FavourateCallRecordings with today's date as a yyyy-MM-dd
     * string and Type 1; the incoming listener writes 0. It then deletes the record's row from
     * ContactInfoForOutgoingCall by file name, so the entry leaves the outgoing list. The audio
     * file itself is not touched here.
     */
    @SuppressLint("NewApi")
    private void moveToFavourites() {
    	CallRecordDatabaseHelper helper = new CallRecordDatabaseHelper(activity.getApplicationContext());
    	SQLiteDatabase db = helper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put("FileName", recording.getFileName());
    	values.put("Name", recording.getName());
    	values.put("Number", recording.getNumber());
    	values.put("CallingTime", recording.getCallLabel());
    	Calendar cal = Calendar.getInstance();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	values.put("Date", sdf.format(cal.getTime()));
    	values.put("Type", 1);
    	values.put("Duration", recording.getDuration());
        db.insert("FavourateCallRecordings", null, values);
        db.execSQL("DELETE FROM ContactInfoForOutgoingCall WHERE FileName = ?", new Object[] { recording.getFileName() });
        db.close();
    }

    @SuppressLint({ "NewApi" })
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The player chooser starts only if the file exists; otherwise the dialog simply
                // closes.
                File file = new File(filePath);
                if (file.exists()) {
                    Uri path = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "audio/*");
                    activity.startActivity(Intent.createChooser(intent, "play music"));
                }
                activity.dialog.dismiss();
                break;
            case 1:
                // The dialog is dismissed before the delete screen starts, and the full recordings
                // list goes under "arrayList". A failure is logged only when AppState.enabled is
                // set.
                try {
                    activity.dialog.dismiss();
                    Intent deleteIntent = new Intent(activity, TMSAppsDeleteActivity.class);
                    deleteIntent.putExtra("arrayList", activity.recordings);
                    activity.startActivity(deleteIntent);
                } catch (Exception e) {
                    if(AppState.enabled){
                        Log.e(getClass().getName().toString(), "Error: " + e.getMessage());
                    }
                }
                break;
            case 2: //Add to contact
            	String number = activity.selectedRecording.getNumber();
            	Intent contactIntent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            	contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
            	activity.startActivity(contactIntent);
            	activity.dialog.dismiss();
            	break;
            case 3:
            	// A bitrateLevel of 0 shows a toast and moves nothing. Any other value moves the
            	// record, then reloads the list through loadRecordings and rebuilds the adapter so
            	// that the moved entry vanishes.
            	if(AppState.bitrateLevel == 0){
            		Toast.makeText(activity.context, "This feautre available in pro version",Toast.LENGTH_SHORT).show();
            	}else{
            		moveToFavourites();
            		activity.recordings.clear();
            		activity.recordings = activity.loadRecordings();
            		// The adapter is emptied and refilled, because activity.recordings now points
            		// to a newly loaded list.
            		activity.adapter.clear();
            		if(activity.recordings.size()>0){
            			for(CallRecord entry: activity.recordings)    {
            				activity.adapter.add(entry);
            			}
            		}
            		activity.adapter.notifyDataSetChanged();
            		Toast.makeText(activity.context, "Added in favourites list",Toast.LENGTH_SHORT).show();
            	}
            	activity.dialog.dismiss();
            	break;
            case 4:
                try {
                    // ACTION_CALL places the call directly. On success the dialog is hidden, not
                    // dismissed. If starting the call throws, the error is logged only when
                    // AppState.enabled is set, and the dialog stays up.
                    String numberToCall = "tel:" +  activity.selectedRecording.getNumber();
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(numberToCall));
                    activity.startActivity(callIntent);
                    activity.dialog.hide();
                } catch (Exception e) {
                    if(AppState.enabled){
                        Log.e("Call", "Failed to invoke call", e);
                    }
                }
                break;
            case 5: //share
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("audio/amr");
                sharingIntent.putExtra(Intent.EXTRA_STREAM,  Uri.parse("file:///"
                        + filePath));
                activity.startActivity(Intent.createChooser(sharingIntent, "Share audio"));
                activity.dialog.dismiss();
                break;
        }
    }
}
