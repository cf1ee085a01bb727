/*
 * Shows the device's phone-number rows in a list, with a layout and listener set chosen by
 * platform level. At or below Gingerbread MR1 it uses a title-less layout with its own search box
 * and back label. Above that it uses an action bar with a SearchView and a SideBar index. onCreate
 * finds the views, wires the listeners, starts a banner ad, loads every phone row into ContactInfo
 * objects and hands the list to ContactListAdapter. The release field serves as the platform flag:
 * it is set only on the old path, so null means the action-bar path.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Lists the phone contacts. saveContact stores a chosen name and number in the IgnoreContactName
 * table, and the call receiver reads that table.
 */
public class TMSAppsPhoneContactActivity extends Activity {

	/**
	 * Replaced by the result of loadContacts in onCreate; the empty list created in the findViews
	 * methods only covers the time before that.
	 */
	ArrayList allContacts = null;
	ArrayList ignoredContacts = null;
	ArrayList filteredContacts = new ArrayList();
	ArrayList selectedContacts = null;
	boolean noItemSelected = true, noContactSelected = true;
	ContactListAdapter adapter = null;
	ListView contactList = null;
	private Button addButton = null;
	String requestMode = null;
	boolean searchEnabled = true;
	boolean adLoaded = true;
	Intent resultIntent;
	boolean[] checkedStates;
	private ImageView searchIcon;
	private TextView backLabel;
	private AdView adView;

	/**
	 * Set only on the Gingerbread MR1-or-lower path in onCreate; onCreate and onCreateOptionsMenu
	 * test it for null to choose the action-bar path with its SearchView and SideBar.
	 */
	String release;
	SearchView searchView;
	EditText searchEditText;

	/**
	 * Action-bar path wiring. Search is wired separately from onCreateOptionsMenu, because the
	 * SearchView exists only once the menu is inflated.
	 */
	private void setupListeners() {
		try {
			contactList
					.setOnItemClickListener(new ContactToggleItemClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		addButton.setOnClickListener(new ContactConfirmClickListener(this));

	}
	
	
	/**
	 * The item argument is not used; searchView must already be assigned, which
	 * onCreateOptionsMenu does just before calling this.
	 */
	@SuppressLint("NewApi")
	private void setupSearch(MenuItem item){
		
		ContactSearchQueryListener searchListener = new ContactSearchQueryListener(this);
		searchView.setOnQueryTextListener(searchListener);
		
	}
	

	/**
	 * Returns false only when a row with exactly this name is already in IgnoreContactName. Any
	 * database error returns true, so a failed lookup lets saveContact go on to insert.
	 */
	private boolean isNotBlocked(String name) {

		try {

			SQLiteDatabase db = new CallRecordDatabaseHelper(
					getApplicationContext()).getWritableDatabase();
			// Binding the name as a parameter keeps quotes or other SQL characters in contact
			// names from breaking the query.
			Cursor c = db.rawQuery(
					"Select Name from IgnoreContactName where Name = ?",
					new String[] { name });
			// Both cursor and database are closed before the early return, as on the fall-through
			// path.
			if (c != null && c.getCount() > 0) {
				c.close();
				db.close();
				return false;

			}
			c.close();
			db.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;

	}

	/**
	 * Legacy-path wiring, which needs the search box, search icon and back label found by
	 * findViewsLegacy. If any is null, the exception is caught by onCreate's handler, which skips
	 * the rest of its setup.
	 */
	private void setupAllListeners() {
		try {
			contactList
					.setOnItemClickListener(new LegacyContactToggleItemClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		addButton.setOnClickListener(new ContactSubmitClickListener(this));

		searchIcon.setOnClickListener(new SearchShowClickListener(this));

		searchEditText
				.addTextChangedListener(new ContactFilterTextWatcher(this));

		backLabel.setOnClickListener(new CloseClickListener(this));

	}

	/**
	 * Finds only the list and add button; the search box, icon and back label stay null on this
	 * path, which is why it pairs with setupListeners rather than setupAllListeners.
	 */
	private void findViewsModern() {
		try {

			allContacts = new ArrayList();

			contactList = (ListView) findViewById(R.id.phone_contact_list);
			addButton = (Button) findViewById(R.id.button_add);

			ignoredContacts = new ArrayList();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void findViewsLegacy() {

		try {

			allContacts = new ArrayList();

			contactList = (ListView) findViewById(R.id.phone_contact_list);
			addButton = (Button) findViewById(R.id.button_add);

			searchEditText = (EditText) findViewById(R.id.editText_seacrh);
			searchIcon = (ImageView) findViewById(R.id.imgeView_search);

			backLabel = (TextView) findViewById(R.id.textView_back_phone_contact);

			ignoredContacts = new ArrayList();

			// The box starts hidden; setupAllListeners attaches SearchShowClickListener to the
			// search icon beside it.
			searchEditText.setVisibility(View.INVISIBLE);

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	/**
	 * Builds one ContactInfo per phone row, not per contact, so a contact with two numbers appears
	 * twice. Each entry starts unselected. PHOTO_ID is projected but not read. A row that throws
	 * while being read is skipped by the inner catch, and the loop goes on with the next row.
	 */
	private ArrayList loadContacts() {

		ArrayList _contacts = new ArrayList();

		// get the list name and number

		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
		Cursor people = getContentResolver().query(uri, projection, null, null,
				null);

		// Column indices are looked up once, before the loop, and reused for every row.
		int indexName = people
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		int indexNumber = people
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

		people.moveToFirst();

		do {
			try {
				ContactInfo contact = new ContactInfo();

				String name = people.getString(indexName);
				contact.setName(name);

				String number = people.getString(indexNumber);
				contact.setNumber(number);

				if (AppState.enabled) {
					Log.e("Name new:", name);
					Log.e("Number new:", "::" + number);
				}

				contact.setSelected(false);

				_contacts.add(contact);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} while (people.moveToNext());
		people.close();

		return _contacts;

	}

	/**
	 * The name alone decides whether the row is a duplicate, while the number is stored alongside
	 * it. On a duplicate a short toast is shown and nothing is written.
	 */
	protected void saveContact(String ignoredContactsName,
			String ignoredContactsNumbers) {

		if (isNotBlocked(ignoredContactsName)) {

			SQLiteDatabase db = null;
			try {
				db = new CallRecordDatabaseHelper(getBaseContext())
						.getWritableDatabase();

			} catch (Exception ex) {

				if (AppState.enabled) {
					Log.e(getClass().getName(), "Error: " + ex.getMessage());
				}

			}

			try {
				ContentValues values = new ContentValues();
				values.put("Name", ignoredContactsName);
				values.put("Number", ignoredContactsNumbers);
				// The receiver's loadBlockedNumbers reads only the Number column. So blocking
				// matches on the number, while the duplicate check above matches on the name.
				db.insert("IgnoreContactName", null, values);

				db.close();

			} catch (Exception ex) {

				ex.printStackTrace();

			}
		} else {
			Toast.makeText(getApplicationContext(),
					ignoredContactsName + " is already blocked contact",
					Toast.LENGTH_SHORT).show();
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

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);

			// Gingerbread MR1 is API 10. requestWindowFeature must run before setContentView, or
			// the title bar cannot be removed.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

				release = Build.VERSION.RELEASE;

				requestWindowFeature(Window.FEATURE_NO_TITLE);

				setContentView(R.layout.activity_phone_contact);
				findViewsLegacy();
				setupAllListeners();

			} else {

				setContentView(R.layout.activity_phone_contact_above_gingerberd);
				findViewsModern();
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.show();
				setupListeners();

			}

			DisplayAudioHelper.setAdContainerHeight(this);

			adView = (AdView) findViewById(R.id.adView);
			adView.setAdListener(new AdCallbackListener(this));
			adView.loadAd(new AdRequest.Builder().build());

			// Overwrites the empty list set by the findViews method; the adapter below receives
			// this loaded list.
			allContacts = loadContacts();

			if (allContacts != null) {

				adapter = new ContactListAdapter(this, this,
						R.layout.activity_contact_list, allContacts);
				contactList.setAdapter(adapter);

				// The SideBar exists only in the action-bar layout, so it is looked up only when
				// release is null.
				if (release == null) {
					SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
					sideBar.setListView(contactList);
				}

			}

			// Read last, so an exception anywhere earlier in onCreate skips it and leaves
			// requestMode null.
			resultIntent = getIntent();
			// The "contact" extra may be absent, which leaves requestMode null.
			requestMode = resultIntent.getStringExtra("contact");

		} catch (Exception ex) {

			ex.printStackTrace();

		}

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the action-bar path inflates a menu; on the old path this still returns true with
		// an empty menu.
		if (release == null) {
			try {

				// Inflate the menu; this adds items to the action bar if it is
				// present.
				getMenuInflater().inflate(R.menu.phone_contact, menu);

				MenuItem searchItem = menu.findItem(R.id.item_search);

				searchView = (SearchView) searchItem.getActionView();
				searchView.setQueryHint("Search Name");

				setupSearch(searchItem);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// adView is assigned in onCreate. pause, resume and destroy pass the activity's lifecycle
		// on to the AdView.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Only the up button is handled, by closing the screen; every other item also returns
		// true, which marks it as consumed.
		switch (id) {
		case android.R.id.home:
			finish();
		}
		return true;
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
