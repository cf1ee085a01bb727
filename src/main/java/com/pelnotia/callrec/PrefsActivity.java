/*
 * Builds the settings screen from a preference XML resource and connects its list, checkbox and
 * seek-bar preferences to handler objects. onCreate must run findPreferences, then initSummaries,
 * then registerListeners, then loadPreferences, because each later step uses the fields the lookup
 * step fills. Boolean flags are read from the default SharedPreferences when the screen is created
 * and again on each window focus change. The admin password lives in the AdministrativePassword
 * table: hasAdminPassword checks whether any row exists, and checkAdminPassword compares the text
 * typed into the dialog built by showPasswordDialog. The dialogs are kept in fields so other code
 * can reach them after they are shown.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class PrefsActivity extends PreferenceActivity implements DialogInterface.OnClickListener
,SharedPreferences.OnSharedPreferenceChangeListener{

   /**
    * These preference handles are filled by findPreferences and stay null until it has run.
    */
   ListPreference mediaPref,filePref,callPref,passwordRecoveryPref,writeUsPref,termsPref,recordingSettingPref,
   recordingPathPref,passwordRecoveryHelpPref,manualEncodePref;
   private ListPreference fileFormatPref,fileTypePref;
   CheckBoxPreference speakerPref,autoCallRecordCheckBox,adminPasswordCheckBox,notificationCheckBox,blockAllCallsCheckBox,
   soundSettingCheckBox;
   	/**
   	 * Cached copies of the checkbox values, read from SharedPreferences in loadPreferences and
   	 * onWindowFocusChanged.
   	 */
   	boolean autoCallRecordEnabled,notificationEnabled,blockAllCalls,adminPasswordEnabled,soundSettingEnabled,blockAllCallsChecked;
   
 SeekBarPreference seekBarPref;  
   /**
    * Each dialog field holds the most recently shown dialog of its kind and is replaced each time
    * that dialog is built again.
    */
   AlertDialog passwordDialog=null,infoDialog,passwordOptionsDialog;
   /**
    * This field is set only by showPasswordDialog, and checkAdminPassword reads it.
    */
   EditText passwordEditText=null;
   CheckBox showPasswordCheckBox=null;

   /**
    * For each list preference, a missing value is replaced by a default index, and an existing
    * value is shown as the summary. The default branch does not set a summary in this call.
    */
   private void initSummaries(){
   	
		if (mediaPref.getValue() == null) {
			// to ensure we don't get a null
			// value
			// set to default value
			// (eg: when app first runs)
			mediaPref.setValueIndex(0);
		} else {
			mediaPref.setSummary(mediaPref.getValue().toString());
		} 
   	
		// The recording setting defaults to entry 0.
		if(recordingSettingPref.getValue() == null) {
			
    		recordingSettingPref.setValueIndex(0);
    	}else{
        	
    		recordingSettingPref.setSummary(recordingSettingPref.getValue().toString());
    	}

    	// The file list defaults to entry 1 rather than 0, so on first run the second entry of its
    	// array is selected.
    	if (filePref.getValue() == null) {
    		
    		filePref.setValueIndex(1);
    	} else {
    		filePref.setSummary(filePref.getValue().toString());
    	}

    	if (fileFormatPref.getValue() == null) {
    		
    		fileFormatPref.setValueIndex(0);
    	} else {
    		fileFormatPref.setSummary(fileFormatPref.getValue().toString());
    	}
    	if(fileTypePref.getValue() == null) {
    		
    		fileTypePref.setValueIndex(0);
    	} else {
    		fileTypePref.setSummary(fileTypePref.getValue().toString());
    	}
   }
   
   /**
    * Reads the five checkbox keys with a default of false, so a missing key counts as unchecked.
    */
   private void loadPreferences(){
	    SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    autoCallRecordEnabled=sharedPreferences.getBoolean("chk_box_autocallrecordinoff", false);
		notificationEnabled=sharedPreferences.getBoolean("chk_box_notification", false);
		blockAllCalls=sharedPreferences.getBoolean("chk_box_block_all_call", false);
		adminPasswordEnabled=sharedPreferences.getBoolean("chk_box_admin_password", false);
		soundSettingEnabled=sharedPreferences.getBoolean("chk_box_sound_setting", false);
		
		// When the sound setting is on, the file preference is forced to entry 3 and its summary
		// to "MP3", overriding whatever initSummaries showed. This needs at least four entries in
		// its array.
		if(soundSettingEnabled){
			seekBarPref.setEnabled(true);
			filePref.setValueIndex(3);
			filePref.setSummary("MP3");
		}
		
		// The seek-bar key is read with a default of 20 here, which differs from the default that
		// SeekBarPreference itself uses.
		int mValue =  sharedPreferences.getInt("seekBarPreference", 20);
		System.out.println(String.valueOf(mValue));
   }
   
    /**
     * Must run after findPreferences, because a null handle here would throw. Each handler gets
     * this activity so it can call back into the dialog methods.
     */
    private void registerListeners(){
    	
    	manualEncodePref.setOnPreferenceClickListener(new EncoderPreferenceClickListener(this));
    	soundSettingCheckBox.setOnPreferenceClickListener(new MediaFormatClickListener(this));
    	recordingPathPref.setOnPreferenceClickListener(new PrefsHideDialogListener(this));
   	 	writeUsPref.setOnPreferenceClickListener(new FeedbackEmailListener(this));
   	 	mediaPref.setOnPreferenceClickListener(new MediaPrefClickListener(this));
   	 	passwordRecoveryPref.setOnPreferenceClickListener(new PasswordRecoveryListener(this));
   	 	adminPasswordCheckBox.setOnPreferenceClickListener(new AdminPasswordToggleListener(this));
   	 	recordingSettingPref.setOnPreferenceClickListener(new RecordingSettingClickListener(this));
   	 	// The file, file-format and file-type lists get change listeners instead of click
   	 	// listeners, so their handlers run when a new value is chosen.
   	 	filePref.setOnPreferenceChangeListener(new FileFormatChangeListener(this));
   	 	callPref.setOnPreferenceClickListener(new BlockContactsPreferenceClickListener(this));
   	 	passwordRecoveryHelpPref.setOnPreferenceClickListener(new ActionPreferenceClickListener(this));
   	 	fileFormatPref.setOnPreferenceChangeListener(new SummaryChangeListener(this));
   	 	fileTypePref.setOnPreferenceChangeListener(new ListSummaryChangeListener(this));
   	 	termsPref.setOnPreferenceClickListener(new TermsClickListener(this));
   	 	autoCallRecordCheckBox.setOnPreferenceClickListener(new AutoCallRecordClickListener(this));
   	 	speakerPref.setOnPreferenceClickListener(new SpeakerClickListener(this));
   	 	notificationCheckBox.setOnPreferenceClickListener(new NotificationClickListener(this));
   	 	blockAllCallsCheckBox.setOnPreferenceClickListener(new BlockAllClickListener(this));
   	 	
    }
    
    /**
     * All lookups share one try block, so a failed cast or lookup stops the remaining assignments
     * and leaves those fields null.
     */
    private void findPreferences(){
    
    	try{
    		
    		mediaPref= (ListPreference) findPreference("listpref_media");
    		filePref=(ListPreference) findPreference("listpref_file");
    		callPref=(ListPreference) findPreference("listpref_call");
    		passwordRecoveryPref=(ListPreference) findPreference("listpref_password_recovery");
    		fileFormatPref=(ListPreference) findPreference("listpref_file_format");
    		recordingSettingPref=(ListPreference) findPreference("listpref_recording_setting");
    		passwordRecoveryHelpPref=(ListPreference) findPreference("listpref_password_recovery_help");
    		recordingPathPref=(ListPreference) findPreference("listpref_recording_path");
    		writeUsPref=(ListPreference) findPreference("listpref_write_us");
    		fileTypePref=(ListPreference) findPreference("listpref_fileformat");
    		termsPref=(ListPreference) findPreference("listpref_terms_condition");
    		speakerPref=(CheckBoxPreference) findPreference("chk_box_speaker");
    		autoCallRecordCheckBox=(CheckBoxPreference) findPreference("chk_box_autocallrecordinoff");
    		adminPasswordCheckBox=(CheckBoxPreference) findPreference("chk_box_admin_password");
    		notificationCheckBox=(CheckBoxPreference) findPreference("chk_box_notification");
    		blockAllCallsCheckBox=(CheckBoxPreference) findPreference("chk_box_block_all_call");
    		soundSettingCheckBox=(CheckBoxPreference) findPreference("chk_box_sound_setting");
    		 seekBarPref = (SeekBarPreference) findPreference("seekBarPreference");
    		manualEncodePref=(ListPreference) findPreference("listpref_manual_encode");
    		
    		// The recording path summary is built from the external storage root plus a fixed
    		// subfolder. It is not read from the preference value.
    		String path = Environment.getExternalStorageDirectory()+"/callarchive/PhoneCallRecorder"; 
    		recordingPathPref.setSummary(path);
        	
    	}catch(Exception e){e.printStackTrace();};
    	
    }

    /**
     * The created dialog is stored in infoDialog before it is shown. Its only button is labelled
     * "Cancel" and is handled by CloseInfoDialogListener.
     */
    protected void showHelpDialog() {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" Help");
       
        LayoutInflater li = LayoutInflater.from(this);
            View view = li.inflate(R.layout.alert_help, null);
            TextView tv=(TextView) view.findViewById(R.id.textView_alert_help);
        	tv.append("Admin Password is useful for the person who wants his employee/worker (to whom company has given phone) OR individual, cannot disable recording during phone call.\n"+
    		"\nPhone owner (admin) can set a password for following features\n\n"+
      		"1. Auto Call Recording On\n"+
      		"2. Show Notification on Recording\n"+
    		"3. Recording type\n"+
     		"4. Block Particular calls\n"+
      		"5. Block All calls\n"+
      		"6. Audio Source\n"+
      		"7. Recorded Call\n"+
      		"\nTO DELETE,UPDATE ADMIN PASSWORD TAP ON (Set Admin Password)");
 
        builder.setView(view);

        builder.setPositiveButton("Cancel", new CloseInfoDialogListener(this));
        infoDialog=builder.create();
        infoDialog.show();
     
    }
    
    /**
     * btnText picks the dialog mode and is passed on to PasswordDialogClickListener. For
     * "buttonDel" the show-password checkbox and its label are hidden. Reassigning
     * passwordEditText here is what lets checkAdminPassword read the text the user typed.
     */
    protected void showPasswordDialog(String btnText) {
    	try {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(" Admin Password");
        
            LayoutInflater li = LayoutInflater.from(this);
            View v = li.inflate(R.layout.activity_admin_password, null);
            passwordEditText = (EditText) v.findViewById(R.id.editText_password);
            TextView tv=(TextView) v.findViewById(R.id.textView1);
            showPasswordCheckBox=(CheckBox) v.findViewById(R.id.checkBox_password);
            if(btnText.equals("buttonDel")){

				showPasswordCheckBox.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE);
            }
            builder.setView(v);
            builder.setPositiveButton("Ok",new PasswordDialogClickListener(this,btnText));
            builder.setNegativeButton("Cancel", new CloseWarningDialogListener(this));
            passwordDialog=builder.create();
            passwordDialog.show();
     	} catch (Exception e) {
     		e.printStackTrace();
     	}
       }
    
    /**
     * Offers three choices through separate listeners: the positive button updates the password,
     * the negative button deletes it, and the neutral button closes the dialog.
     */
    protected void showUpdatePasswordDialog() {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(" Admin Password");  
        
        LayoutInflater li = LayoutInflater.from(this);
            View v = li.inflate(R.layout.alert_dialog_password, null);
     
          builder.setView(v);
          builder.setPositiveButton("Update",new PasswordSetupClickListener(this));
          builder.setNegativeButton("Delete", new DeletePasswordClickListener(this));
          builder.setNeutralButton("Cancel", new CloseConfirmDialogListener(this));
          passwordOptionsDialog=builder.create();
          passwordOptionsDialog.show();
       }
    
       /**
        * Returns true as soon as the password table holds at least one row. For example, an empty
        * table gives a count of 0 and returns false. Each path closes the database it opened. An
        * exception closes the database and returns false.
        */
       protected boolean hasAdminPassword(){
       	
    	   CallRecordDatabaseHelper mDbHelper = new CallRecordDatabaseHelper(getApplicationContext());
   		SQLiteDatabase db = mDbHelper.getWritableDatabase();

   	 try{

   	// The query selects all columns even though only the row count is used.
   	Cursor cursor= db.rawQuery("Select *from AdministrativePassword",null);
   	if(cursor!=null&&cursor.getCount()>0){
   		cursor.close();
   		db.close();
   	return  true;
   	}
   	
   	cursor.close();
   	db.close();
   	return false;

   	 }catch(Exception e){
   		db.close();
   		e.printStackTrace();};
   	
           return false;
       }
       
      /**
       * Returns true only when a stored Password equals the typed text exactly. The value is bound
       * through the "?" argument, so the typed text is not pasted into the SQL.
       */
      protected  boolean checkAdminPassword(){
      	try{
      	CallRecordDatabaseHelper mDbHelper = new CallRecordDatabaseHelper(getApplicationContext());
   		SQLiteDatabase db = mDbHelper.getWritableDatabase();
   		
   		Cursor cursor= db.rawQuery("Select Password from AdministrativePassword where Password =?",new String[]{passwordEditText.getText().toString()});
   	if(cursor!=null&&cursor.getCount()>0){
   		cursor.close();
   		db.close();
   		return true;
   	}
   	cursor.close();
   	db.close();
      	}catch(Exception e){e.printStackTrace();};	
   	return false;
      }
       
   	@Override
   	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
   
		// The whole setup runs inside one try block, so an early failure skips the later steps and
		// leaves the screen partly wired.
		try {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.prefs);

			// This order is required: lookups fill the fields, initSummaries and registerListeners
			// use them, and loadPreferences may then override the file summary.
			findPreferences();initSummaries();registerListeners();
			loadPreferences();
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
			// The seek bar is disabled after loadPreferences may have enabled it, so it stays
			// disabled until onWindowFocusChanged re-enables it.
			seekBarPref.setEnabled(false);
			
			// When AppState.bitrateLevel is 0, five preferences are disabled and a toast explains
			// why.
			if(AppState.bitrateLevel==0){
				recordingSettingPref.setEnabled(false);
				callPref.setEnabled(false);
				adminPasswordCheckBox.setEnabled(false);
				blockAllCallsCheckBox.setEnabled(false);
				passwordRecoveryPref.setEnabled(false);
				Toast.makeText(this, "All disable feautres are available in Pro version", Toast.LENGTH_LONG).show();
				
			}
		    
			 // The action bar is used only above API 10, since getActionBar does not exist on
			 // earlier versions.
			 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);ab.show();
			}
		    
		   } catch (Exception e) { e.printStackTrace(); }
		       }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.preference_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the home/up item is handled and it closes the screen, but true is returned for
	    // every item.
	    switch (item.getItemId()) {
	        case  android.R.id.home:
	            finish();
	            break;
	    }
	    return true;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
    
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        
        // Restores the admin checkbox from the database when the user returns to the screen. It
        // only ever checks the box and never unchecks it.
        if(hasAdminPassword()){
        	
        	adminPasswordCheckBox.setChecked(true);
        	
        }
    }

@Override
public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	if (key.equals("seekBarPreference")) {
	
		
	}


}

/**
 * Runs both when the window gains focus and when it loses it. Each call rereads the flags and
 * queries the password table again.
 */
@Override
public void onWindowFocusChanged(boolean hasFocus) {
  super.onWindowFocusChanged(hasFocus);
  SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getBaseContext());
  autoCallRecordEnabled=sharedPreferences.getBoolean("chk_box_autocallrecordinoff", false);
	notificationEnabled=sharedPreferences.getBoolean("chk_box_notification", false);
	blockAllCalls=sharedPreferences.getBoolean("chk_box_block_all_call", false);
	adminPasswordEnabled=sharedPreferences.getBoolean("chk_box_admin_password", false);
	soundSettingEnabled=sharedPreferences.getBoolean("chk_box_sound_setting", false);
	// blockAllCallsChecked reads the same key as blockAllCalls, so the two always hold the same
	// value.
	blockAllCallsChecked=sharedPreferences.getBoolean("chk_box_block_all_call", false);
	// This is where the seek bar becomes enabled again after onCreate disabled it.
	if(soundSettingEnabled){
		seekBarPref.setEnabled(true);
	}
	
	if(hasAdminPassword()){
    	
    	adminPasswordCheckBox.setChecked(true);
    	
    }
	
	  System.out.println(autoCallRecordEnabled);
}
}
