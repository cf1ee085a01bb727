package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists incoming-call recordings from ContactInfoForIncomingCall, grouped as today, yesterday, the
 * weekday names for the five days before that, and then everything older.
 */
public class TMSAppsIncomingRecordingActivity extends Activity implements DialogInterface.OnClickListener{
	
	private ListView recordingList;
	private RelativeLayout emptyLayout;
	private String actionLabels[];
	AlertDialog dialog;
	ArrayList<CallRecord> recordings;
	ContactCallRecordAdapter adapter=null;
	final Context context=this;
	CallRecord selectedRecording;
	private TextView emptyText=null;
	/**
	 * 1 until onRestart adds the empty message, then 0, so that message is added at most once.
	 */
	private int emptyState=1;
	String pendingDate=null;
	/**
	 * Reassigned each time the password dialog is built.
	 */
	CheckBox passwordCheckBox=null;

	/**
	 * shows incoming recording action dialog
	 * @param sourceTable passed on to the action listener
	 * @param record the recording the actions apply to
	 */
	void showRecordingActions(String sourceTable,CallRecord record){
		 // The dialog shows the actionLabels entries in order. The item listener, attached after
		 // show, receives sourceTable and the record.
		 try {
			 AlertDialog.Builder builder=new AlertDialog.Builder(this);
        	 builder.setTitle(" Choose an Item");
    	     View view=LayoutInflater.from(this).inflate(R.layout.dialog_list_item, null);
     	     ListView actionsListView=(ListView)view.findViewById(R.id.listView1);
     	     actionsListView.setCacheColorHint(0);
     	     actionsListView.requestFocus(0);
     	     IncomingRecordingListAdapter adapter=new IncomingRecordingListAdapter(this, this,R.layout.dialog, actionLabels);
     		 actionsListView.setAdapter(adapter);
     		 builder.setView(view).setNegativeButton("Cancel", this);
     	     dialog=builder.create();	
     	     dialog.show();
     	     actionsListView.setOnItemClickListener(new IncomingRecordingActionListener(this, sourceTable, record));
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
	/**
	 * shows password dialog that is asking for admin password 
	 * @param contactId passed on to the confirm listener
	 * @return always false
	 */
	boolean requestAdminPassword(int contactId){
		// The password is checked by IncomingPasswordDialogListener when Ok is pressed, not here.
		// This method returns false whatever happens.
		try {
			 AlertDialog.Builder builder=new AlertDialog.Builder(this);
			 builder.setTitle(" Admin Password");
		     View passwordView=LayoutInflater.from(this).inflate(R.layout.password_alert_recording_playlist, null);
		     final EditText password=(EditText)passwordView.findViewById(R.id.editText_password); 
		     passwordCheckBox=(CheckBox)passwordView.findViewById(R.id.checkBox_password);
		     builder.setView(passwordView);
		     builder.setPositiveButton("Ok",new IncomingPasswordDialogListener(this,password,contactId));
		     builder.setNegativeButton("Cancel",new IncomingDialogDismissListener(this));
		     dialog=builder.create();
        	 dialog.show();
		} catch (Exception e) {
            e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * expands the day name from abbreviated to fully fledged
	 * @param dayName abbreviated day name
	 * @return the full day name, or the given name if it is not recognised
	 */
	String expandDayName(String dayName){
		// Exact, case-sensitive match on English short names. The "E" pattern follows the default
		// locale, so in other locales the name comes back unchanged.
		if(dayName.equals("Mon")){
			return "Monday";
		}
		else if(dayName.equals("Tue")){
			return "Tuesday";
		}
		else if(dayName.equals("Wed")){
			return "Wednesday";
		}
		else if(dayName.equals("Thu")){
			return "Thursday";
		}
		else if(dayName.equals("Fri")){
			return "Friday";
		}
		else if(dayName.equals("Sat")){
			return "Saturday";
		}
		else if(dayName.equals("Sun")){
			return "Sunday";
		}
		else{
			return dayName;
		}
	}
	
	/**
	 * @return the recordings of the last 7 days, labelled by day, followed by the older ones
	 */
	@SuppressLint("SimpleDateFormat")
	public ArrayList loadRecordingsForWeek(){
		// Queries day offsets 0 to 6, then everything strictly before offset 6. The two ranges
		// neither overlap nor leave a gap. Example: offsets 0..6 cover today and the six days
		// before it, and "before" starts at the day before offset 6.
		ArrayList recordings=new ArrayList();
		for(int index=0;index<7;index++){
			  // A new Calendar each pass keeps the offset -index relative to today rather than
			  // cumulative.
			  Calendar cal=Calendar.getInstance();
		      // Zero-padded yyyy-MM-dd, so text order matches date order. It relies on Date values
		      // starting with the same form.
		      SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		      if(index==0){
		    	 addRecordingsForDay(sdf.format(cal.getTime()),sdf.format(cal.getTime()),"",recordings);
		      }
              else if(index==1){
            	   cal.add(Calendar.DATE, -index);
         	       addRecordingsForDay(sdf.format(cal.getTime()),sdf.format(cal.getTime()),"Yesterday",recordings);
      	      }
              else{
            	   cal.add(Calendar.DATE, -index);
            	   SimpleDateFormat simpleDateFormat=new SimpleDateFormat("E");
            	   String dateLabel=simpleDateFormat.format(cal.getTime());
         	       String dateString=expandDayName(dateLabel);
         	       addRecordingsForDay(sdf.format(cal.getTime()),sdf.format(cal.getTime()),dateString,recordings);
      	      }
		}
	    Calendar cal=Calendar.getInstance();
	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	    cal.add(Calendar.DATE, -6);
		addRecordingsBefore(sdf.format(cal.getTime()),recordings);
		return recordings;
	}
	
	/**
	 * adds the recordings whose date starts with the given day to the list
	 * @param day date prefix to match
	 * @param date
	 * @param label day label set on each recording
	 * @param recordings list the recordings are added to
	 */
	public void addRecordingsForDay(String day,String date,String label,ArrayList recordings){
		// Adds the day's rows newest first, by ContactId descending. The day label goes into date,
		// the row's Date text into storedDate, and ContactId into contactId. Failures are
		// logged only when AppState.enabled, and rows added before a failure stay in the list.
		try{
		    CallRecordDatabaseHelper mHelper=new CallRecordDatabaseHelper(getApplicationContext());
			SQLiteDatabase database=mHelper.getWritableDatabase();
       Cursor cursor=database.rawQuery("SELECT * FROM ContactInfoForIncomingCall WHERE Date LIKE '"+day+"%' ORDER BY ContactId DESC",null);
       if(cursor!=null){
          if(cursor.getCount()>0){
        	cursor.moveToFirst();
        	for(int index=0;index<cursor.getCount();index++){
        		// A row that fails to read is skipped. moveToNext stays outside this try so the
        		// loop still advances.
        		try {
				  CallRecord record=new CallRecord();
				  record.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
			      record.setName(cursor.getString(cursor.getColumnIndex("Name")));
			      record.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
			      record.setCallLabel(cursor.getString(cursor.getColumnIndex("CallingTime")));
			      record.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
			      record.setDate(label);
			      record.setStoredDate(cursor.getString(cursor.getColumnIndex("Date")));
			      record.setSourceTable("ContactInfoForIncomingCall");
			      record.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
			      record.setSelected(false);
			      recordings.add(record);
				} catch (Exception e) {
					if(AppState.enabled){
					Log.d("Error", e.getMessage());}
				}
      		    cursor.moveToNext();
    	      }
        } 
      }
     cursor.close();
     database.close();
		}catch(Exception exception){
			 if(AppState.enabled){
			 Log.e(getClass().getName(),"Error: "+exception.getMessage());}
        }
	}

	/**
	 * adds the recordings dated before the given date to the list
	 * @param date exclusive upper bound of the recording date
	 * @param recordings list the recordings are added to
	 */
	public void addRecordingsBefore(String date,ArrayList recordings){
		// Uses a strict less-than on the date text, so rows of the given day itself are excluded.
		// Here date keeps the raw Date text and contactId is not set.
		try{
		    CallRecordDatabaseHelper mHelper=new CallRecordDatabaseHelper(getApplicationContext());
			SQLiteDatabase database=mHelper.getWritableDatabase();
       String beforeDate="\""+date+"\"";
       Cursor cursor=database.rawQuery("SELECT * FROM ContactInfoForIncomingCall WHERE Date < "+beforeDate+" ORDER BY ContactId DESC",null);
       if(cursor!=null){
          if(cursor.getCount()>0){
        	cursor.moveToFirst();
        	for(int index=0;index<cursor.getCount();index++){
        		try {
        		  CallRecord record=new CallRecord();
				  record.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
			      record.setName(cursor.getString(cursor.getColumnIndex("Name")));
			      record.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
			      record.setCallLabel(cursor.getString(cursor.getColumnIndex("CallingTime")));
			      record.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
			      record.setDate(cursor.getString(cursor.getColumnIndex("Date")));
			      record.setStoredDate(cursor.getString(cursor.getColumnIndex("Date")));
			      record.setSourceTable("ContactInfoForIncomingCall");
			      record.setSelected(false);
			      recordings.add(record);
				} catch (Exception e) {
					 if(AppState.enabled){
					Log.d("Error", e.getMessage());}
				}
      		    cursor.moveToNext();
    	      }
        } 
      }
     cursor.close();
     database.close();
		}catch(Exception exception){
			 if(AppState.enabled){
			 Log.e(getClass().getName(),"Error: "+exception.getMessage());}
        }
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_incoming_recordin_list);
			recordingList=(ListView)findViewById(R.id.listView_icoming_list);
            recordings=loadRecordingsForWeek();
            // The action dialog shows these labels in this order.
            actionLabels= new String[]{ "Play", "Delete","Add to Contact","Add to Favourites","Call","Share" };
  		} catch (Exception exception) {
             exception.printStackTrace();
		}
		try {
			// With no recordings, no adapter is set and the empty text is added here.
			// onRestart adds it later only if this did not.
			if(recordings.isEmpty()){
				try {
					emptyLayout=(RelativeLayout)findViewById(R.id.RelativeLayout1);
			        emptyText=new TextView(this);
			        emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			        emptyText.setText("List is empty");
			        emptyText.setTextColor(Color.BLACK);
			        emptyText.setPadding(2, 0, 0, 0);
			        emptyLayout.addView(emptyText);
				} catch (Exception e) {
					 try {
						e.printStackTrace();
					} catch (Exception e2) {
	                  e2.printStackTrace();
					}
				}
    		}
			else{
		      try {
    		   adapter=new ContactCallRecordAdapter(this, R.layout.rowlayout_out_num,recordings);
    		   recordingList.setAdapter(adapter);
    		   adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
 	   // The item listener is set in both branches.
 	   recordingList.setOnItemClickListener(new IncomingRecordingItemClickListener(this));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		try{
		super.onRestart();
		// Reloads only when the previous list had items. A list that was empty goes straight to
		// the empty-message check.
		if(!recordings.isEmpty()){
		    try {
		    	   recordings=loadRecordingsForWeek();
		    	   adapter=new ContactCallRecordAdapter(this, R.layout.rowlayout_out_num,recordings);
		    	   recordingList.setAdapter(adapter);
		    	   adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// The message is added only when onCreate built no emptyText and emptyState is still 1.
		// Setting emptyState to 0 stops repeat additions.
		if(recordings.isEmpty()){
			if(emptyText==null){
			    if(!(emptyState==1)){
				   return;
			   }
			}
		   else{
			   return;
		   }
		   try {
			  emptyLayout=(RelativeLayout)findViewById(R.id.RelativeLayout1);
			 TextView textView=new TextView(this);
			 textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			 textView.setPadding(2, 0, 0, 0);
			 textView.setText("List is empty");
			 textView.setTextColor(Color.BLACK);
			 emptyLayout.addView(textView);
			 emptyState=0;
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e2) {
                e2.printStackTrace();
			}
		}
	   }
		}catch(Exception exception){
			exception.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// Runs after both onCreate and onRestart, so recordings is reloaded on every start.
		super.onStart();
		recordings=loadRecordingsForWeek();
		if(adapter!=null){
		   adapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);
		    // Runs on every focus gain and loss, rebuilding the list and adapter each time. A list
		    // that was empty is not reloaded here.
		    if(!recordings.isEmpty()){
		    recordings.clear();
		     try {
		    	   recordings=loadRecordingsForWeek();
		    	   adapter=new ContactCallRecordAdapter(this, R.layout.rowlayout_out_num,recordings);
		    	   recordingList.setAdapter(adapter);
		    	   adapter.notifyDataSetChanged();
				} catch (Exception e) {
					 e.printStackTrace();
				}
		    }
		} catch (Exception exception) {
    	exception.printStackTrace();
		}
	}
	
}
