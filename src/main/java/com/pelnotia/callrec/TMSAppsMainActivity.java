/*
 * Runs the app's main tabbed screen. onCreate sets the layout, seeds preference defaults, opens
 * and closes the call-record database through CallRecordDatabaseHelper, shows a terms dialog while
 * the stored terms flag is true, starts a banner ad and an interstitial, and adds two tabs that
 * host the incoming and outgoing recording activities. A menu choice leads to the favourites or
 * settings screen. When an interstitial is ready it is shown instead, and the choice is saved in
 * the static pendingScreen for openPendingScreen to start later. Whether osRelease is null records
 * which onCreate branch ran, and the menu methods use it to pick their item ids.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class TMSAppsMainActivity extends TabActivity {
    /**
     * Screen chosen while an interstitial is showing: 1 opens favourites and 2 opens settings.
     * Because it is static, every instance of this activity shares it, and it starts at 1.
     */
    private static int pendingScreen = 1;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Starts the screen recorded in pendingScreen, and any value other than 1 or 2 starts nothing.
     * A failure to start the settings screen is printed and swallowed, but a failure on the
     * favourites path propagates to the caller.
     */
    final void openPendingScreen() {
        switch (TMSAppsMainActivity.pendingScreen) {
            // Add to Favorites
            case 1:
                Intent intent = new Intent(TMSAppsMainActivity.this, TMSAppsAddToFavourate.class);
                startActivity(intent);
                break;
            case 2:
                try {
                    startActivity(new Intent(this, PrefsActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reads the "Value" flag from the private "FirstTime" file. It defaults to true when never
     * written, so a fresh install reports true until markFirstLaunchDone stores false.
     */
    private boolean isFirstLaunch() {
        SharedPreferences isFirstRunPreferences = getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        return isFirstRunPreferences.getBoolean("Value", true);
    }

    private void markFirstLaunchDone() {
        SharedPreferences isFirstRunPreferences = getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isFirstRunPreferences.edit();
        editor.putBoolean("Value", false);
        // commit writes synchronously, so the flag is saved before onCreate goes on.
        editor.commit();
    }

    /**
     * Getting a writable database and closing it at once lets the helper do any create or upgrade
     * work before the tabs query it. Any failure is printed and ignored.
     */
    private void initDatabase() {
        try {
            CallRecordDatabaseHelper helper = new CallRecordDatabaseHelper(getApplicationContext());
            SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to true, so the terms dialog keeps appearing until resetTermsStatus stores false
     * under "Status".
     */
    private boolean shouldShowTerms() {
        SharedPreferences ppreferences = getSharedPreferences("TermAndCondition", MODE_PRIVATE);
        return ppreferences.getBoolean("Status", true);
    }

    private void showTermsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Terms and Condition");
        LayoutInflater mInflater = LayoutInflater.from(this);
        View aboutDialog = mInflater.inflate(R.layout.alert_help, null);
        TextView help = (TextView) aboutDialog.findViewById(R.id.textView_alert_help);
        help.append("Please read terms of use carefully before using this application.\n\n" +
                "Phone Call Recorder application is not using any of your personal information." +
                " Call recording is legal or illegal, may vary from country to country.\n\n" +
                "Please look at your local laws before installing Phone Call Recorder application. " +
                "If you break your country/state laws, developer will not be responsible.\n");
        builder.setView(aboutDialog);
        builder.setNegativeButton("Decline", new MainExitDialogListener(TMSAppsMainActivity.this));
        builder.setPositiveButton("Accept", new MainReloadDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
        // A non-cancelable dialog cannot be closed with the back key or an outside tap, so the
        // user has to press Decline or Accept.
        alert.setCancelable(false);
    }

    final void resetTermsStatus() {
        SharedPreferences ppreferences = getSharedPreferences("TermAndCondition", MODE_PRIVATE);
        SharedPreferences.Editor ppreferencesEditor = ppreferences.edit();
        ppreferencesEditor.putBoolean("Status", false);
        ppreferencesEditor.commit();
    }

    /**
     * Only clears the terms flag through resetTermsStatus; the screen itself is not rebuilt here.
     */
    final void reload() {
        resetTermsStatus();
    }

    /**
     * Each call replaces interstitialAd with a new instance, and the listener receives this
     * activity twice, once as its context and once as its owner. Loading is asynchronous, so
     * showInterstitialIfLoaded returns false until the load finishes.
     */
    public void loadInterstitialAd() {
        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new InterstitialAdListener(this, this));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true when the ad was shown, which tells the menu handler to defer navigation through
     * pendingScreen instead of starting the screen now.
     */
    public boolean showInterstitialIfLoaded() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }


    /**
     * Set only on the API-above-10 path of onCreate, so a null value marks the title-less older
     * layout for the menu methods.
     */
    String osRelease;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT > 10) {
                osRelease = Build.VERSION.RELEASE;
                setContentView(R.layout.activity_main);
                // Passing false applies the XML defaults only if they have not been applied
                // before, so existing user choices survive.
                PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
                initDatabase();
                ActionBar bar = getActionBar();
                bar.show();
                // On the first launch, sound is switched off and the file format is set to "3GP",
                // replacing whatever setDefaultValues wrote for those two keys. The flag is then
                // cleared, so later launches keep the user's changes.
                if (isFirstLaunch()) {
                    SharedPreferences ppreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor ppreferencesEditor = ppreferences.edit();
                    ppreferencesEditor.putBoolean("chk_box_sound_setting", false);
                    ppreferencesEditor.putString("listpref_file", "3GP");
                    ppreferencesEditor.commit();
                    markFirstLaunchDone();
                }
            } else {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.activity_main);
                PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
                initDatabase();
            }
            // Checked on both API paths, so the terms dialog appears at every start for as long as
            // the flag stays true.
            if (shouldShowTerms()) {
                showTermsDialog();
            }

            // Sizes the ad container before the banner is looked up and loaded.
            DisplayAudioHelper.setAdContainerHeight(this);
            // Look up the AdView as a resource and load a request.
            adView = (AdView) this.findViewById(R.id.adView);
            adView.setAdListener(new AdCallbackListener(this));
            adView.loadAd(new AdRequest.Builder().build());

            // Each tab hosts a whole activity started from its intent. Tab 0, incoming calls, is
            // selected first.
            TabHost tabHost = getTabHost();
            Intent incomingTabIntent = new Intent().setClass(this,
                    TMSAppsIncomingRecordingActivity.class);
            TabSpec incomingTabSpec = tabHost
                    .newTabSpec("Incoming Call")
                    .setIndicator("Incoming Call")
                    .setContent(incomingTabIntent);
            tabHost.addTab(incomingTabSpec);
            Intent outgoingTabIntent = new Intent().setClass(this,
                    TMSAppsOutgoingRecordingActivity.class);
            TabSpec outgoingTabSpec = tabHost
                    .newTabSpec("Outgoing Call")
                    .setIndicator("Outgoing Call")
                    .setContent(outgoingTabIntent);
            tabHost.addTab(outgoingTabSpec);
            tabHost.setCurrentTab(0);

            loadInterstitialAd();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the banner before the superclass tears the activity down.
     */
    @Override
    protected void onDestroy() {
        /* Called before the activity is destroyed. */
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Builds the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Older devices get two plain items with ids 1 and 2, which onOptionsItemSelected matches
        // by number. Newer ones inflate the menu resource, whose ids are R.id.favoutite and
        // R.id.setting.
        if (osRelease == null) {
            try {
                menu.add(Menu.FIRST, 1, 2, "My Favourites");
                menu.add(Menu.FIRST, 2, 3, "Setting");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.activity_main, menu);
        }
        return true;

    }


    /**
     * Both branches behave the same and differ only in the ids they match. Every item returns
     * true, including unknown ones, so nothing reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (osRelease == null) {
                switch (item.getItemId()) {
                    case 1:
                        // When the interstitial is displayed, navigation is postponed and 1 is
                        // stored so openPendingScreen can open favourites afterwards. Otherwise
                        // favourites opens at once.
                        if (!showInterstitialIfLoaded()) {
                            Intent intent = new Intent(TMSAppsMainActivity.this, TMSAppsAddToFavourate.class);
                            startActivity(intent);
                        } else {
                            TMSAppsMainActivity.pendingScreen = 1;
                        }
                        return true;

                    case 2:
                        try {
                            if (!showInterstitialIfLoaded()) {
                                startActivity(new Intent(this, PrefsActivity.class));
                            } else {
                                // Same deferral as the favourites case, storing 2 for the settings
                                // screen.
                                TMSAppsMainActivity.pendingScreen = 2;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    default:
                        return true;
                }
            } else {
                switch (item.getItemId()) {
                    case R.id.favoutite:
                        if (!showInterstitialIfLoaded()) {
                            Intent intent = new Intent(TMSAppsMainActivity.this, TMSAppsAddToFavourate.class);
                            startActivity(intent);
                        } else {
                            TMSAppsMainActivity.pendingScreen = 1;
                        }
                        return true;

                    case R.id.setting:
                        try {
                            if (!showInterstitialIfLoaded()) {
                                startActivity(new Intent(this, PrefsActivity.class));
                            } else {
                                TMSAppsMainActivity.pendingScreen = 2;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    default:
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;


    }

    /**
     * The banner is paused before the superclass call and resumed after it in onResume, so ad work
     * stops while the activity is not in the foreground.
     */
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

    @Override
    protected void onStart() {
        super.onStart();
    }
}
