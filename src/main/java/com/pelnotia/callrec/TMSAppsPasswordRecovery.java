/*
 * Lets the user recover the admin password by email. onCreate first reads the password and email
 * from the AdministrativePassword table, then either shows a stored email read-only or asks for
 * one. On OK, if a network is present, an email typed for the first time is saved against the
 * stored password, PasswordRecoveryTask is started and the screen finishes. The layout, the title
 * bar and whether the options menu is inflated depend on the API level; osRelease is set on
 * devices at API 10 or below.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Activity for password recovery
 */
public class TMSAppsPasswordRecovery extends Activity implements View.OnClickListener {
    private Button okButton;
    private Button clearButton;
    private AdView adView;
    private EditText emailInput;

    private void registerClickListeners() {
        clearButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Updates the row whose Password equals the loaded adminPassword. If that value is null, an
     * SQL equality test with NULL matches no row, and nothing is stored.
     */
    private void updateEmail(String email) {
        CallRecordDatabaseHelper help = new CallRecordDatabaseHelper(getApplicationContext());
        SQLiteDatabase sqLiteDatabases = help.getWritableDatabase();
        sqLiteDatabases.execSQL("Update AdministrativePassword set Email = ? where Password = ?",
                new Object[]{email, adminPassword});
        sqLiteDatabases.close();
    }

    private void findViews() {
        try {
            okButton = (Button) findViewById(R.id.button_ok_password_recovery);
            clearButton = (Button) findViewById(R.id.button_pasword_clear);
            emailInput = (EditText) findViewById(R.id.editText_password_recovery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check whether internet connection is available or not.
     *
     * @return - true to indicate internet connection is present
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    String adminPassword;
    String adminEmail;

    /**
     * Walks every row and keeps the values from the last one. An empty table leaves both fields
     * null, which the rest of the screen reads as no stored email. onCreate calls this before
     * filling the views because they depend on adminEmail.
     */
    private void loadCredentials() {
        try {
            /*
             * Code to read admin email id and password from
             * AdministrativePassword table
             */
            CallRecordDatabaseHelper helper = new CallRecordDatabaseHelper(getApplicationContext());
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("Select  *from AdministrativePassword", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    adminPassword = cursor.getString(cursor.getColumnIndex("Password"));
                    adminEmail = cursor.getString(cursor.getColumnIndex("Email"));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_pasword_clear:
                emailInput.setText("");
                break;
            case R.id.button_ok_password_recovery:
                try {
                    boolean networkAvailable = isNetworkAvailable();
                    if (!networkAvailable) {
                        Toast.makeText(this, "No internet access", Toast.LENGTH_SHORT).show();
                    } else if (adminEmail == null && emailInput.getText().toString().trim().length() == 0) {
                        Toast.makeText(this, "Enter Email id", Toast.LENGTH_SHORT).show();
                    } else {
                        if (adminEmail == null) {
                            // The assignment puts the trimmed input into adminEmail before it is
                            // written, keeping the field and the table in step. finish closes the
                            // screen without waiting for the task.
                            updateEmail(adminEmail = emailInput.getText().toString().trim());
                            new PasswordRecoveryTask(this).execute("");
                            finish();
                        } else {
                            new PasswordRecoveryTask(this).execute("");
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    String osRelease;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            loadCredentials();
            // This test is the reverse of the main activity's: osRelease is set here on API 10 or
            // below, so a null value means the action-bar layout.
            if (Build.VERSION.SDK_INT <= 10) {
                osRelease = Build.VERSION.RELEASE;
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.activity_password_recovery_gingerberd);
                findViews();
                registerClickListeners();
                if (adminEmail == null) {
                    emailInput.setHint("Enter Email id");
                } else {
                    emailInput.setText(adminEmail);
                }
                // A stored email is shown but cannot be edited, so recovery goes to the address
                // already on record.
                if (adminEmail != null) {
                    emailInput.setEnabled(false);
                }

            } else {
                setContentView(R.layout.activity_password_recovery);
                findViews();
                registerClickListeners();
                if (adminEmail == null) {
                    emailInput.setHint("Enter Email id");
                } else {
                    emailInput.setText(adminEmail);
                }
                if (adminEmail != null) {
                    emailInput.setEnabled(false);
                }
                ActionBar actionBar = getActionBar();
                // The up arrow arrives as android.R.id.home, and onOptionsItemSelected answers it
                // by finishing.
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.show();
            }

            DisplayAudioHelper.setAdContainerHeight(this);
            adView = (AdView) this.findViewById(R.id.adView);
            adView.setAdListener(new AdCallbackListener(this));
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflated only when osRelease is null, that is on the newer action-bar layout.
        if (osRelease == null) {
            try {
                getMenuInflater().inflate(R.menu.password_recovery, menu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    /* Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, whether handled or not.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

        }

        return true;
    }

    @Override
    protected void onPause() {
        // The banner is paused here and resumed in onResume, so it runs only while the activity is
        // in the foreground.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }
}
