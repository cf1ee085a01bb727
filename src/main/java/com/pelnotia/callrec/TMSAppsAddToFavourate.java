/*
 * Shows the saved favourite recordings in a list, grouped by how recent they are, together with an
 * ad banner. getFavouriteRecords calls loadRecordingsForDate once for each of the last seven days
 * and then calls loadRecordingsBefore for anything older. Both loaders turn rows of the
 * FavourateCallRecordings table into CallRecord objects that share one list. A list tap goes to
 * FavouriteItemClickListener, and the activity offers two dialogs: an option chooser and an admin
 * password prompt. The ad view is paused, resumed and destroyed along with the activity.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TMSAppsAddToFavourate extends Activity
implements DialogInterface.OnClickListener{

	/**
	 * This list is built once in onCreate and is also the backing list of favouriteAdapter.
	 */
	ArrayList favouriteRecords;
	
	private ListView recordingsListView;
	CallRecordAdapter favouriteAdapter;
	CallRecord selectedRecord=null;
	private String[] menuOptions;
	final Context context = this;
	/**
	 * optionsDialog is shared by the item chooser and the password prompt, so it refers to
	 * whichever was shown last.
	 */
	String selectedDate=null;AlertDialog optionsDialog=null;
	private AdView adView;
	/**
	 * This stays null on API 11 and above. onCreate and onCreateOptionsMenu both treat null as
	 * meaning an action bar is available.
	 */
	private String osRelease=null;

	
	 /**
	  * Expands an English three-letter day abbreviation to the full name. Any other text, such as
	  * an abbreviation in another locale from the default-locale "E" format, is returned
	  * unchanged.
	  */
	 String toFullDayName(String recentDateDay) {
			
			if (recentDateDay.equals("Mon")) {
				recentDateDay = "Monday";
			} else if (recentDateDay.equals("Tue")) {
				recentDateDay = "Tuesday";
				
			} else if (recentDateDay.equals("Wed")) {
				recentDateDay = "Wednesday";
			
			} else if (recentDateDay.equals("Thu")) {
				recentDateDay = "Thursday";
			
			} else if (recentDateDay.equals("Fri")) {
				recentDateDay = "Friday";
			
			} else if (recentDateDay.equals("Sat")) {
				recentDateDay = "Saturday";
			
			} else if (recentDateDay.equals("Sun")) {
				recentDateDay = "Sunday";
				
			}
			
			return recentDateDay;
			
		}
	
 /**
  * The result is ordered by day, newest first: today with an empty label, then "Yesterday", then
  * days 2 to 6 labelled by weekday name, then older rows. Within each day, rows are ordered by
  * ContactId, highest first.
  */
 @SuppressLint("SimpleDateFormat") 
		public ArrayList getFavouriteRecords() {

 		
		ArrayList recentRecordings=new ArrayList();
		
     for (int i = 0; i < 7; i++) {
         
         // A fresh Calendar is created in each iteration, so subtracting i days always counts from
         // now and does not build on earlier iterations. For example, if today is Wednesday, i = 2
         // gives Monday.
         Calendar calendar = Calendar.getInstance();
         SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
         if (i == 0) {
             loadRecordingsForDate(dateformat.format(calendar.getTime()),
            		 dateformat.format(calendar.getTime()),"",recentRecordings);
         } else if (i == 1) {
             calendar.add(Calendar.DAY_OF_MONTH, -i);
             loadRecordingsForDate(dateformat.format(calendar.getTime()),
            		 dateformat.format(calendar.getTime()),"Yesterday",recentRecordings);
         } else {
             calendar.add(Calendar.DAY_OF_MONTH, -i);
             loadRecordingsForDate(dateformat.format(calendar.getTime()),
            		 dateformat.format(calendar.getTime()),
            		 toFullDayName(new SimpleDateFormat("E")
                             .format(calendar.getTime())),recentRecordings);
         }
     }
     Calendar calendar = Calendar.getInstance();
     SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    
     // The cutoff is the same day the loop reached at i = 6. Because the older query uses a strict
     // less-than, rows from that day are not loaded twice.
     calendar.add(Calendar.DAY_OF_MONTH,-6);
     loadRecordingsBefore(dateformat.format(calendar.getTime()),recentRecordings);
     
     return recentRecordings;
	}
	/**
	 * menuOptions must already be set, which onCreate does, before the chooser is built. fileName
	 * is passed to the item-click listener.
	 */
	protected void showItemChooser(String fileName,final CallRecord recordedCall) {
		
		try{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose an Item");

		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.dialog_list_item, null);
		ListView lv = (ListView) view.findViewById(R.id.listView1);
		

		// set list to listview

		lv.setAdapter(new FavourateMenuAdapter(this,this, R.layout.dialog,
				menuOptions));

		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.requestFocus(0);

		builder.setView(view).setNegativeButton("Cancel",this);

		optionsDialog = builder.create();
		
		optionsDialog.show();
		// The click listener is attached after the dialog is shown. It receives this activity, so
		// it can reach optionsDialog to close it.
		lv.setOnItemClickListener(new FavourateMenuClickListener(this,fileName));
		
		}catch(Exception e){e.printStackTrace();}

	}

    /**
     * Loads rows whose Date text starts with startDate, for example "2020-01-05%". This requires
     * stored dates to begin with the yyyy-MM-dd form.
     */
    public void loadRecordingsForDate(String startDate,String endDate,String dayText,ArrayList recentRecordings) {

    	try {

			CallRecordDatabaseHelper databaseHelper = new CallRecordDatabaseHelper(getApplicationContext());
			SQLiteDatabase db = databaseHelper.getWritableDatabase();

			String rawQuery = "SELECT * FROM FavourateCallRecordings WHERE Date LIKE '"+startDate+"%'  ORDER BY ContactId DESC";
			Cursor cursor = db.rawQuery(rawQuery , null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++){
					
					// Each row is converted inside its own try block, so a bad row is skipped and
					// the cursor still moves forward.
					try{
					CallRecord recording=new CallRecord();
					recording.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
					recording.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
					recording.setName(cursor.getString(cursor.getColumnIndex("Name")));
					recording.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
					recording.setCallLabel(cursor.getString(cursor.getColumnIndex("CallingTime")));
					recording.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
					// Recent rows carry the dayText label as their date; the stored Date goes to
					// setStoredDate.
					recording.setDate(dayText);
					recording.setDirection(cursor.getInt(cursor.getColumnIndex("Type")));
					recording.setStoredDate(cursor.getString(cursor.getColumnIndex("Date")));
					// Every row loaded here gets the same source table label.
					recording.setSourceTable("ContactInfoForOutgoingCall");
					recording.setSelected(false);
					recentRecordings.add(recording);
					}catch(Exception e){
						if(AppState.enabled)
						Log.d("Error", e.getMessage());
					}
			
				
					cursor.moveToNext();
				} 
			}
			// Each call opens and closes its own database connection, so the seven daily loads
			// open the database seven times.
			cursor.close();
			db.close();
		} catch (Exception e) {
			
			if(AppState.enabled)
			Log.e(this.getClass().getName(), "Error: " + e.getMessage());

		}
		
	}
	
	 /**
	  * Compares Date as text against a quoted yyyy-MM-dd value. This works because that format
	  * sorts in date order. A stored value such as "2020-01-05 10:00" sorts after "2020-01-05", so
	  * it is excluded.
	  */
	 public void loadRecordingsBefore(String startDate,ArrayList recentRecordings) {

	    	try {

				CallRecordDatabaseHelper databaseHelper = new CallRecordDatabaseHelper(getApplicationContext());
				SQLiteDatabase db = databaseHelper.getWritableDatabase();

				startDate="\""+startDate+"\"";
				String rawQuery = "SELECT * FROM FavourateCallRecordings WHERE Date < "+startDate+" ORDER BY ContactId DESC";

				Cursor cursor = db.rawQuery(rawQuery , null);

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++){
						
						try{
						CallRecord recording=new CallRecord();
						recording.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
						recording.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
						recording.setName(cursor.getString(cursor.getColumnIndex("Name")));
						recording.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
						recording.setCallLabel(cursor.getString(cursor.getColumnIndex("CallingTime")));
						recording.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
						// Older rows have no day label, so the stored Date text is shown as their
						// date.
						recording.setDate(cursor.getString(cursor.getColumnIndex("Date")));
						recording.setDirection(cursor.getInt(cursor.getColumnIndex("Type")));
						recording.setStoredDate(cursor.getString(cursor.getColumnIndex("Date")));
						recording.setSourceTable("ContactInfoForOutgoingCall");
						recording.setSelected(false);
						recentRecordings.add(recording);
						}catch(Exception e){
							if(AppState.enabled)
							Log.d("Error", e.getMessage());
						}
						cursor.moveToNext();
					} 
					 
				}
				
				cursor.close();
				db.close();
			} catch (Exception e) {
				
				if(AppState.enabled)
				Log.e(this.getClass().getName(), "Error: " + e.getMessage());

			}
			
		}
	 /**
	  * Always returns false immediately. The typed password and the request code p are handled
	  * later by PasswordDialogOkListener, after the user presses Ok.
	  */
	 protected boolean confirmAdminPassword(int p) {
			try{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			   
		 builder.setTitle(" Admin Password");
			   
		 LayoutInflater li = LayoutInflater.from(this);
		 View v = li.inflate(R.layout.password_alert_recording_playlist, null);
		 EditText passwordEditText = (EditText) v.findViewById(R.id.editText_password);
		 passwordCheckBox=(CheckBox) v.findViewById(R.id.checkBox_password);
		 builder.setView(v);
		 
		 builder.setPositiveButton("Ok",new PasswordDialogOkListener(this,passwordEditText,p));
		 builder.setNegativeButton("Cancel", new DialogDismissListener(this));
		 optionsDialog=builder.create();
		 optionsDialog.show();
			}catch(Exception e){e.printStackTrace();}
			return false;
		}

	CheckBox passwordCheckBox;
	@Override
	public void onClick(DialogInterface dialog, int which) {

		
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);setContentView(R.layout.activity_add_to_favourate);

		DisplayAudioHelper.setAdContainerHeight(this);
		
		adView = (AdView) this.findViewById(R.id.adView);
		adView.setAdListener(new AdCallbackListener(this));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		// osRelease is set only on API 10 and below, where the action bar and its menu are
		// skipped.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			{ osRelease = android.os.Build.VERSION.RELEASE;}
		
		if(osRelease==null){
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			ab.show();
		}
	// The option labels must be set before any list tap, because showItemChooser builds its
	// adapter from them.
	menuOptions = new String[] { "Play","Delete","Add to Contact","Call","Share"};

	recordingsListView = (ListView) findViewById(R.id.listView_add_to_favourite);
	// The favourites are read from the database once, in onCreate. Changes made later appear only
	// if the list is reloaded.
	favouriteRecords =getFavouriteRecords();
	favouriteAdapter = new CallRecordAdapter(this,
				R.layout.row_layout_add_to_favourate, favouriteRecords);
		
	recordingsListView.setAdapter(favouriteAdapter);	
	recordingsListView.setOnItemClickListener(new FavouriteItemClickListener(this));

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if(osRelease==null){
		// The menu is inflated only when the action bar exists.
		getMenuInflater().inflate(R.menu.activity_favourate, menu);
		 }
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
	    // The ad view is destroyed before super.onDestroy, so its resources are released while the
	    // activity still exists.
	    adView.destroy();
	    super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case  android.R.id.home:
	            finish();
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
	    adView.pause();
	    super.onPause();
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    adView.resume();
	}
}
