/*
 * A screen for picking call records to delete. onCreate reads the records from the "arrayList"
 * intent extra, shows them through DeleteListAdapter, and attaches item, delete, and (on old
 * devices) cancel and select-all listeners defined as separate classes. Selection is a flag on
 * each CallRecord, which selectAll and deselectAll flip before refreshing the adapter. An ad
 * banner is loaded in onCreate and follows the activity's pause, resume and destroy calls.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TMSAppsDeleteActivity extends Activity implements DialogInterface.OnClickListener {

	private ListView		listView;
	/**
	 * release is set only on API levels up to GINGERBREAD_MR1 and suppresses the options menu.
	 * tableName comes from the first record's source table and stays null for a missing or empty
	 * list.
	 */
	String					release, tableName;
	DeleteListAdapter		adapter;
	ArrayList<CallRecord>	items;
	Button					deleteAllButton;
	private Button deleteButton;
	/**
	 * True means the next menu toggle selects every row; onOptionsItemSelected flips it after each
	 * use.
	 */
	Boolean					allSelected	= true;
	private TextView		backTextView;
	CheckBox				selectAllBox = null;
	private AdView			adView;

	/**
	 * Only the legacy layout has the back text and delete-all button, so only that path calls
	 * this.
	 */
	private void setListeners() {
		try {
			backTextView.setOnClickListener(new CancelClickListener(this));
			deleteAllButton.setOnClickListener(new SelectAllClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findViewsAboveGingerbread() {
		try {
			listView = (ListView) findViewById(R.id.delete_list);
			deleteButton = (Button) findViewById(R.id.button_delete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the selection flag on every record, then notifies the adapter so the visible rows
	 * redraw their check state.
	 */
	final void deselectAll() {
		try {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(false);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findViewsLegacy() {
		try {
			listView = (ListView) findViewById(R.id.delete_list);
			deleteButton = (Button) findViewById(R.id.button_delete);
			backTextView = (TextView) findViewById(R.id.textView_back);
			deleteAllButton = (Button) findViewById(R.id.button_delete_all);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void selectAll() {
		try {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).setSelected(true);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		try {
			super.onBackPressed();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog button clicks reach this class but are ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// Old devices use a title-less legacy layout with its own back and delete-all
			// controls, while newer ones use an action-bar layout whose menu provides select-all.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				release = android.os.Build.VERSION.RELEASE;
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.activity_delete_list);
				findViewsLegacy();
				setListeners();

			} else {
				setContentView(R.layout.activity_delete_list_above_gingerberd);
				findViewsAboveGingerbread();
				ActionBar actionBar = getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.show();
			}
			// The banner is set up on both layout paths, so each layout must contain a view with
			// id adView.
			DisplayAudioHelper.setAdContainerHeight(this);
			adView = (AdView) findViewById(R.id.adView);
			adView.setAdListener(new AdCallbackListener(this));
			adView.loadAd(new AdRequest.Builder().build());

			try {
				// The extra is cast without a type check, and a null list is still handed to the
				// adapter.
				items = (ArrayList<CallRecord>) getIntent().getSerializableExtra("arrayList");
				if (items != null && !items.isEmpty()) {
					tableName = items.get(0).getSourceTable();
				}

				adapter = new DeleteListAdapter(this, this, R.layout.rowlayout_delete_list, items);
				if (adapter != null) {
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new DeleteItemClickListener(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This sits in its own try so the delete button still gets its listener when earlier setup
		// threw.
		try {
			deleteButton.setOnClickListener(new DeleteSelectedClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (release == null) {
			try {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.delete_activity_menu, menu);
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before the activity, mirroring the pause and resume forwarding
		// below.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Handle item selection
			switch (item.getItemId()) {

				case android.R.id.home:
					finish();
					break;

				case R.id.select_all_button_delete:
					// The menu toggle alternates: the first tap selects every row and retitles the
					// item "Unselect all", and the next tap deselects them and restores "Select
					// all".
					if (!adapter.isEmpty()) {
						if (allSelected) {
							selectAll();
							allSelected = false;
							item.setTitle("Unselect all");

						} else {
							deselectAll();
							allSelected = true;
							item.setTitle("Select all");

						}
					} else {
						Toast.makeText(getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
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
