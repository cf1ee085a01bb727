/*
 * Shows the contacts stored in the IgnoreContactName table, opens the phone contact screen to add
 * more, and deletes one entry or all of them. onCreate picks a layout by SDK level: on level 10
 * and below it wires add, delete-all and back buttons and sets sdkRelease; above that it uses the
 * action bar, and delete-all comes from the options menu. ignoredContacts is loaded once and
 * handed to the adapter, so removals from it followed by notifyDataSetChanged keep the list view
 * in step. A banner ad follows the activity's pause, resume and destroy calls.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TMSAppsIgnoreContactActivity extends Activity implements DialogInterface.OnClickListener,View.OnClickListener {

	private Button addButton;
	private Button deleteAllButton;
	private TextView backButton;
	private ListView listView;
	/**
	 * Backing list of the adapter; deleteContact removes the entry at selectedIndex from it
	 * directly.
	 */
	ArrayList<ContactInfo> ignoredContacts;
	private IgnoredContactAdapter adapter=null;
	/**
	 * Labels for the per-contact action dialog, set in onCreate to Delete and Call.
	 */
	private String[]actionLabels;
	AlertDialog dialog=null;
	RelativeLayout emptyLayout;
	TextView  emptyText=null;
	/**
	 * Position in ignoredContacts of the contact that deleteContact deletes from the database and
	 * the list.
	 */
	int selectedIndex;
	/**
	 * Set only on SDK level 10 and below, so a non-null value marks the legacy layout; it skips
	 * the options menu and adds top padding to the empty-list text.
	 */
	String sdkRelease;
	private AdView adView;
	

	/**
	 * 
	 * @return the ignored contacts{@link ContactInfo} stored in the database, sorted by name
	 */
	private ArrayList loadIgnoredContacts(){
		SQLiteDatabase database=null;
		Cursor cursor=null;
		 try{
				 CallRecordDatabaseHelper helper=new CallRecordDatabaseHelper(getApplicationContext());
					database=helper.getWritableDatabase();
		 }catch(Exception exception){
				 if(AppState.enabled){
				 Log.e(getClass().getName(),"Error: "+exception.getMessage());}
         }
		 // Rows come back ordered by Name ascending; an empty table yields an empty list.
		 ArrayList contacts=new ArrayList();
		 try{
			 cursor=database.rawQuery("SELECT *FROM IgnoreContactName ORDER BY Name ASC",null);
		 }catch(Exception exception){
               exception.printStackTrace();
		 }
		 if(cursor!=null&&(cursor.getCount()>0)){
			 cursor.moveToFirst();
			 for(int index=0;index<cursor.getCount();index++){
				 // A row that fails to read is logged when AppState.enabled and left out, and the
				 // rest are still read.
				 try {
					  ContactInfo contact=new ContactInfo();
					  contact.setName(cursor.getString(cursor.getColumnIndex("Name")));
					  contact.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
					  contacts.add(contact);
				} catch (Exception e) {
					if(AppState.enabled){
					Log.d("Error", e.getMessage());}
				}
				// Advancing outside the try keeps a failed row from being read again on the next
				// pass.
				cursor.moveToNext();
		       }
			 }
		 cursor.close();
		 database.close();
		return contacts;
	}
	
	/**
	 * binds the listener to this activity
	 */
	private void bindAddButtonListener(){
		 try {
			   // Only the add button is wired on the newer layout; delete-all arrives through
			   // onOptionsItemSelected.
			   addButton.setOnClickListener(this);
		} catch (Exception exception) {
              exception.printStackTrace();
		}
	}
	
	/**
	 * finds the list view and add button
	 */
	private void findAddButtonAndList(){
		 try {
			    addButton=(Button)findViewById(R.id.button_add_ignore_cont);
			    listView=(ListView)findViewById(R.id.listView_ignore);
		} catch (Exception exception) {
              exception.printStackTrace();
		}
	}
	/**
	 *binds listener to this activity interface 
	 */
    private void bindLegacyListeners()
    {
    	    try {
    			// All three views must already be found by findViewsLegacy, which onCreate calls
    			// just before this.
    			addButton.setOnClickListener(this);
    			deleteAllButton.setOnClickListener(this);
    			backButton.setOnClickListener(this);
    	    }catch (Exception exception) {
             exception.printStackTrace();
    	    }

    }
    
    /**
     * Does nothing when the list is empty; otherwise removes every stored row, empties the adapter
     * and shows a toast. Only SQLException is caught here.
     */
    final void deleteAllIgnored(){
    	try{
    		if(ignoredContacts.size()>0){
    			 CallRecordDatabaseHelper helper=new CallRecordDatabaseHelper(getApplicationContext());
    			 SQLiteDatabase database=helper.getWritableDatabase();
                 // A null where clause matches every row, so the whole table is emptied.
                 database.delete("IgnoreContactName", null, null);
                 database.close();
                 adapter.clear();
                 adapter.notifyDataSetChanged();
                 Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
    		}
       }catch(SQLException exception){
    	   exception.printStackTrace();
       }
    }
    /**
     * Confirmation for delete-all; Ok goes to ContactDialogConfirmListener and Cancel to
     * ContactDialogDismissListener, each given this activity, and the dialog is kept in the dialog
     * field.
     */
    private void showDeleteConfirmDialog(){
    	try{
    		AlertDialog.Builder builder=new AlertDialog.Builder(this);
    		 builder.setTitle("Choose  an action");
    	    builder.setView(LayoutInflater.from(this).inflate(R.layout.delete_alert, null));
    	    builder.setPositiveButton("Ok", new ContactDialogConfirmListener(this));
    	    builder.setNegativeButton("Cancel",new ContactDialogDismissListener(this));
    	    dialog=builder.create();
    	    dialog.show();
    	}catch(Exception exception){
    		exception.printStackTrace();
    	}
    }
	/**
	 * 
	 * finds the views which is used for old version of android
	 */
	private void findViewsLegacy(){
		try{
			addButton=(Button)findViewById(R.id.button_add_ignore_cont);
              listView=(ListView)findViewById(R.id.listView_ignore);
              deleteAllButton=(Button)findViewById(R.id.button_delete_all_ignore);
              backButton=(TextView)findViewById(R.id.textView_back_ignore);
     	  }catch(Exception exception){
          exception.printStackTrace();
  	  }
	}

	
	/**
	 * Lists actionLabels through ContactMenuAdapter; the Cancel button reaches this activity's
	 * empty onClick(DialogInterface, int), so it only closes the dialog.
	 */
	protected void showActionDialog(){
		try{
			  AlertDialog.Builder builder=new AlertDialog.Builder(this);
			   builder.setTitle("Choose an Item");
			    View view=LayoutInflater.from(this).inflate(R.layout.dialog_list_item, null);
			    ListView actionsListView=(ListView)view.findViewById(R.id.listView1);
			    ContactMenuAdapter adapter=new ContactMenuAdapter(this, this,R.layout.dialog, actionLabels);
			    actionsListView.setAdapter(adapter);
			    // A zero cache color hint makes the list background transparent while scrolling.
			    actionsListView.setCacheColorHint(0);
			    actionsListView.requestFocus(0);
		
	        	builder.setView(view).setNegativeButton("Cancel", this);
     	        dialog=builder.create();	
     	        dialog.show();
     	        // The listener gets this activity, so chosen actions can use its fields such as
     	        // selectedIndex and dialog.
     	        actionsListView.setOnItemClickListener(new ContactActionClickListener(TMSAppsIgnoreContactActivity.this));
	  }catch(Exception execption){
		  execption.printStackTrace();
	  }
	}

	protected void deleteContact(String number){
    	  SQLiteDatabase database=null;
    	  try {
  			CallRecordDatabaseHelper helper=new CallRecordDatabaseHelper(getApplicationContext());
  			database=helper.getWritableDatabase();
  			String sql="DELETE FROM IgnoreContactName WHERE Number = ?";
  			// The number is passed as a bind argument, and every row with that number is removed,
  			// not only one.
  			database.execSQL(sql,new Object[]{ignoredContacts.get(selectedIndex).getNumber()});
  			database.close();
  			// Removing from the adapter's backing list before notifying refreshes the view without
  			// reloading the table.
  			ignoredContacts.remove(selectedIndex);
  			adapter.notifyDataSetChanged();
  			Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
  		} catch (SQLException exception) {
  			exception.printStackTrace();
  		}
    }
    @Override
	public void onBackPressed() {
		try {
            super.onBackPressed();
            finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		try {
			// On the newer layout only the add button has this listener; the back and delete-all
			// cases come from the legacy layout.
			switch(view.getId()){
			  case R.id.button_add_ignore_cont:{
				  try {
					 // After returning from the contact screen, onRestart relaunches this
					 // activity, so newly added contacts appear.
					 Intent intent=new Intent(this,TMSAppsPhoneContactActivity.class);
					 startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				 break;
			  }
			  case R.id.textView_back_ignore:
				  finish();
			  break;
			  case R.id.button_delete_all_ignore:
				   // With an empty list a toast is shown instead of the confirmation dialog.
				   if(ignoredContacts.size()>0){
			         showDeleteConfirmDialog();
				   }
				   else{
					   Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT).show();
				   }
			  break;
			}
		} catch (Exception exception) {
            exception.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		    // Level 10 and below has no action bar, so the title is hidden and in-layout buttons
		    // are used instead.
		    if(Build.VERSION.SDK_INT<=10){
		    	sdkRelease=Build.VERSION.RELEASE;
		    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	setContentView(R.layout.activity_ignore_list);
		    	findViewsLegacy();
		        bindLegacyListeners();
		    }
		    else{
		    	setContentView(R.layout.activity_ignore_list_above_gingerberd);
		    	findAddButtonAndList();
                bindAddButtonListener();
                // The up arrow's press arrives as android.R.id.home in onOptionsItemSelected,
                // which finishes the activity.
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getActionBar().show();
		    }
			// The ad container height is set before the AdView is looked up and loaded.
			DisplayAudioHelper.setAdContainerHeight(this);
            adView = (AdView) this.findViewById(R.id.adView);
		    AdCallbackListener callbackListener=new AdCallbackListener(this);
		    adView.setAdListener(callbackListener);
		    AdRequest adRequest=new AdRequest.Builder().build();  
		    adView.loadAd(adRequest);
            actionLabels=new String[]{"Delete","Call"};
            ignoredContacts=new ArrayList();
            ignoredContacts=loadIgnoredContacts();
			// The adapter is built on ignoredContacts itself, which deleteContact relies on.
			adapter=new IgnoredContactAdapter(this, R.layout.ignore_rowlayout, ignoredContacts);
			listView.setAdapter(adapter);
			// With no contacts, a black text view is added to the rely_uot layout; on the legacy
			// layout it gets 45 pixels of top padding.
			if(ignoredContacts.isEmpty()){
				try {
					emptyLayout=(RelativeLayout)findViewById(R.id.rely_uot);
				      emptyText=new TextView(this);
				      emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				      if(sdkRelease!=null){
				      emptyText.setPadding(0, 45, 0, 0);
				      }
				      emptyText.setText(" Ignore list is empty ");
				      emptyText.setTextColor(Color.BLACK);
				      emptyLayout.addView(emptyText);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			listView.setOnItemClickListener(new ContactItemClickListener(this));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only on the newer layout; returning true still lets the menu show.
		if(sdkRelease==null){
			try {
				 getMenuInflater().inflate(R.menu.ignore_menu, menu);
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
                    e2.printStackTrace();
				}
		   }
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch(item.getItemId()){
			case android.R.id.home:{
				finish();
				break;
			}
			// Same rule as the legacy delete-all button: confirm when non-empty, otherwise a
			// toast.
			case R.id.delete_all_button:{
				if(ignoredContacts.size()>0){
			         showDeleteConfirmDialog();
				   }
				   else{
					   Toast.makeText(this, "List is empty", Toast.LENGTH_SHORT).show();
				   }
				break;
			}
		   }
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return true;
	}
   
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}
	

	/**
	 * Relaunching with this activity's own intent and finishing makes a new instance that reloads
	 * the table in onCreate.
	 */
	@Override
	protected void onRestart() {
		try {
			super.onRestart();
			Intent intent = getIntent();
		    finish();
		    startActivity(intent);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	
		try {
			// The text view here is held in a local variable, so the emptyText field stays
			// unchanged.
			if(ignoredContacts.isEmpty()){
            if(emptyText==null){
            	emptyLayout=(RelativeLayout)findViewById(R.id.rely_uot);
          	TextView emptyText=new TextView(this);
          	emptyText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
          	emptyText.setText(" Ignore list is empty ");
          	emptyText.setTextColor(Color.BLACK);
          	if(sdkRelease!=null){
          		emptyText.setPadding(0, 45, 0, 0);
          	}
          	emptyLayout.addView(emptyText);
               }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The ad resumes only after the activity itself has resumed, mirroring onPause, which
		// pauses the ad first.
		adView.resume();
	}
	
}
