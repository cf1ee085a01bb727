/*
 * Tests the app's start path. The splash screen launches the main activity and finishes. The main
 * activity shows a terms dialog until it is accepted, and the acceptance is kept in the
 * "TermAndCondition" preferences. On first start it also writes default settings and creates the
 * database. The tests check the two tabs, those first-start effects, the accept and decline paths,
 * and the menu's intents. One test renders the laid-out screen to a PNG under native graphics.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(CallRecTestRunner.class)
public class MainScreenTest {

    /**
     * Idling runs work the activity posted during setup, such as showing the terms dialog, before
     * the test inspects it.
     */
    private TMSAppsMainActivity startMain() {
        TMSAppsMainActivity main = Robolectric.buildActivity(TMSAppsMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The launcher's start, as README's start command runs it: it also writes target/main-screen.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherOpensMainScreenWithBothTabs() throws Exception {
        TMSAppsSplashScreen splash = Robolectric.buildActivity(TMSAppsSplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash screen must start the main activity once its posted work has run.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TMSAppsMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds main from the splash screen's own intent, as the launch would.
        TMSAppsMainActivity main = Robolectric.buildActivity(TMSAppsMainActivity.class, next).setup().get();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TabWidget tabs = main.getTabHost().getTabWidget();
        assertEquals(2, tabs.getTabCount());
        assertEquals("Incoming Call", tabText(tabs.getChildTabViewAt(0)));
        assertEquals("Outgoing Call", tabText(tabs.getChildTabViewAt(1)));

        View root = main.getWindow().getDecorView();
        // A window that has not been laid out has width 0, and createBitmap rejects zero sizes. It
        // is measured and laid out at 480×800 first.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File png = new File("target", "main-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }

    private static String tabText(View tab) {
        return ((TextView) tab.findViewById(android.R.id.title)).getText().toString();
    }

    @Test
    public void firstStartStoresDefaultsAndCreatesDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        startMain();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback is true, so reading false proves the default was stored.
        assertFalse(prefs.getBoolean("chk_box_sound_setting", true));
        assertEquals("3GP", prefs.getString("listpref_file", null));
        assertTrue(context.getDatabasePath("CallRecording.db").exists());
    }

    @Test
    public void termsAcceptedOnceDoNotShowAgainAndDeclineCloses() {
        startMain();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(terms);
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After reset, getLatestAlertDialog returns null unless a new dialog appears. This shows
        // that a second start skips the terms.
        ShadowAlertDialog.reset();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Context context = RuntimeEnvironment.getApplication();
        // Clearing the stored acceptance brings the dialog back for the decline path.
        context.getSharedPreferences("TermAndCondition", Context.MODE_PRIVATE).edit().clear().commit();
        TMSAppsMainActivity main = startMain();
        // Declining must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensFavouritesAndSettings() {
        TMSAppsMainActivity main = startMain();
        // Each getNextStartedActivity call consumes one started intent, so the two checks see
        // favourites and then settings in order.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.favoutite));
        assertEquals(TMSAppsAddToFavourate.class.getName(),
                shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.setting));
        assertEquals(PrefsActivity.class.getName(),
                shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
    }
}
