/*
 * An activity that either records an administrative password with an email address or replaces an
 * existing password. In onCreate, the "createPassword" intent extra and the Android version pick
 * one of four layouts. In change mode, the Save button is relabelled "Update". saveOrUpdate uses
 * that label to choose between inserting a row into the AdministrativePassword table and updating
 * one after passwordExists confirms the current password. onClick finishes the activity only when
 * saveOrUpdate reports success.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class TMSAppsAdministrativePassword extends Activity implements View.OnClickListener {

	private Button			saveButton, clearButton;
	/**
	 * newPassword is looked up only for the change layouts, so it stays null in create mode, and
	 * onClick checks it before use.
	 */
	private EditText		adminPassword, confirmPassword, email, newPassword;
	/**
	 * release is assigned only on API levels up to GINGERBREAD_MR1, so a null value tells
	 * onCreateOptionsMenu that the newer, action-bar layouts are in use.
	 */
	private String			createPasswordExtra, release;

	/**
	 * Must run after setContentView, because findViewById searches the current layout; newPassword
	 * is not looked up here, so onCreate finds it separately for the change layouts.
	 */
	private void initViews() {
		try {
			saveButton = (Button) findViewById(R.id.button_Save);
			clearButton = (Button) findViewById(R.id.button_clear);
			adminPassword = (EditText) findViewById(R.id.editText_admin_password);
			confirmPassword = (EditText) findViewById(R.id.editText_confirm_password);
			email = (EditText) findViewById(R.id.editText_mail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isValidEmail(String email) {
		String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		final Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
		return pattern.matcher(email).matches();
	}

	/**
	 * The branch is chosen by the button text that onCreate set, not by the intent extra. The
	 * result is true only when a row was inserted or an update ran without throwing, and onClick
	 * uses it to decide whether to finish.
	 */
	private boolean saveOrUpdate() {

		Boolean flag = true;
		try {
			if (saveButton.getText().toString().contentEquals("Save")) {
				ContentValues contentValues = new ContentValues();

				String pass = adminPassword.getText().toString().trim();

				// Despite the variable name, this holds the confirmation field, which must equal
				// the password exactly after trimming.
				String emailID = confirmPassword.getText().toString().trim();
				String mail = email.getText().toString();

				// The length check is on the trimmed text, so "abcd" passes with 4 characters,
				// while "abc" or "  abc  " fail.
				if (pass.length() >= 4) {
					if (emailID.equals(pass)) {
						if (isValidEmail(mail)) {
							CallRecordDatabaseHelper databaseHelper = new CallRecordDatabaseHelper(getApplicationContext());
							SQLiteDatabase db = databaseHelper.getWritableDatabase();
							contentValues.put("Password", pass);
							contentValues.put("Email", email.getText().toString().trim());
							// Each successful save adds a new row; no existing row is checked or
							// replaced here.
							db.insert("AdministrativePassword", null, contentValues);
							db.close();
							Toast.makeText(this, "Saved successfully", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, " Invalid Email ", Toast.LENGTH_SHORT).show();
							flag = false;
						}
					} else {
						Toast.makeText(this, " password not matching ", Toast.LENGTH_SHORT).show();
						flag = false;
					}
				} else {
					Toast.makeText(this, "Password must be more than  4    character ", Toast.LENGTH_SHORT).show();
					flag = false;
				}

			} else {
				String dd = newPassword.getText().toString().trim();

				// The current password is read by passwordExists from the adminPassword field,
				// which the change layouts hint as "Current Password".
				if (passwordExists()) {
					if (dd.length() >= 4) {
						try {
							CallRecordDatabaseHelper databaseHelper = new CallRecordDatabaseHelper(getApplicationContext());
							SQLiteDatabase db = databaseHelper.getWritableDatabase();
							// Every row whose Password equals the entered current password
							// receives the new one, and the email column is left unchanged.
							db.execSQL("Update  AdministrativePassword set Password =? where Password =?",
									new Object[] { newPassword.getText().toString().trim(), adminPassword.getText().toString().trim() });

							Toast.makeText(this, "Updated successfully", Toast.LENGTH_SHORT).show();
							db.close();

						} catch (Exception e) {
							e.printStackTrace();
							flag = false;
						}

					} else {
						Toast.makeText(this, " New password must be exceed than  4    character ", Toast.LENGTH_SHORT).show();
						flag = false;
					}
				} else {
					Toast.makeText(this, " Incorrect Password ", Toast.LENGTH_SHORT).show();
					flag = false;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception in validation or database work counts as failure, so the activity
			// stays open.
			return false;
		}
		return flag;
	}

	/**
	 * Returns true when at least one stored row has a Password equal to the trimmed text of
	 * adminPassword; every other case, including a caught exception, falls through to false.
	 */
	private boolean passwordExists() {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			CallRecordDatabaseHelper databaseHelper = new CallRecordDatabaseHelper(getApplicationContext());
			db = databaseHelper.getWritableDatabase();

			cursor = db.rawQuery("Select  Password from AdministrativePassword where Password =?",
					new String[] { adminPassword.getText().toString().trim() });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.close();
				db.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		db.close();
		return false;
	}

	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.button_Save:
					if (saveOrUpdate()) {
						finish();
					}

					break;

				// Only the password fields are emptied; the confirmation and email fields keep
				// their text.
				case R.id.button_clear:
					adminPassword.setText("");
					if (newPassword != null) {
						newPassword.setText("");
					}
					break;

				default:
					break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Older devices get a title-less window and the plain layouts, while newer ones get
			// layouts with an action bar whose up arrow is handled in onOptionsItemSelected.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				release = android.os.Build.VERSION.RELEASE;
				requestWindowFeature(Window.FEATURE_NO_TITLE);

				createPasswordExtra = getIntent().getStringExtra("createPassword");

				// Only the exact value "adminPassword" selects create mode; a missing or different
				// extra opens the change-password layout.
				if (createPasswordExtra != null && createPasswordExtra.contentEquals("adminPassword")) {
					setContentView(R.layout.activity_administrative_password);
					initViews();
				} else {
					setContentView(R.layout.activity_administrative_password_second);
					newPassword = (EditText) findViewById(R.id.editText_password_change);
					initViews();
					// Relabelling the button is what makes saveOrUpdate take its update branch.
					saveButton.setText("Update");
				}

				saveButton.setOnClickListener(this);
				clearButton.setOnClickListener(this);
			} else {
				createPasswordExtra = getIntent().getStringExtra("createPassword");

				if (createPasswordExtra != null && createPasswordExtra.contentEquals("adminPassword")) {
					setContentView(R.layout.activity_administrative_password_gingerberd);
					initViews();
					ActionBar actionBar = getActionBar();
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.show();
				} else {
					setContentView(R.layout.activity_administrative_password_second_above_gingerberd);

					newPassword = (EditText) findViewById(R.id.editText_password_change);
					initViews();
					saveButton.setText("Update");

					newPassword.setHint("New Password");
					adminPassword.setHint("Current Password");

					ActionBar actionBar = getActionBar();
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.show();

				}

				saveButton.setOnClickListener(this);
				clearButton.setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only on the action-bar path, where release was never set.
		if (release == null) {
			try {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.administrative_menu, menu);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Handle item selection
			switch (item.getItemId()) {

				// The action-bar up arrow closes the screen without saving.
				case android.R.id.home:
					finish();
					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

}
