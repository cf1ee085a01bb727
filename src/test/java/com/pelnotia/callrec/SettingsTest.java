/*
 * Robolectric tests for the settings screen and for the screen that creates or changes the admin
 * password. They check how stored preferences and a stored password decide what a tap on each
 * setting does. open stores the PrefsActivity in a field that click and started then use, so open
 * must run first. click finds a preference's row in the root adapter and clicks it; pick, press
 * and answer then drive whichever AlertDialog was shown last. Passwords are written and read
 * straight in the AdministrativePassword table. The tests check toasts, preference values,
 * summaries and started intents.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, its admin-password gate, and the admin password screen. */
@RunWith(CallRecTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and null until then; click and started both dereference it.
     */
    private PrefsActivity activity;

    @Before
    public void setUp() {
        // This static field is set before each test; only freeVersionDisablesTheProSettings uses
        // 0, where it expects the pro settings to be disabled.
        AppState.bitrateLevel = 1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PrefsActivity open() {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
        activity = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        idle();
        return activity;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private SQLiteDatabase db() {
        // Each call opens a new connection, and the callers close it with try-with-resources.
        return new CallRecordDatabaseHelper(context).getWritableDatabase();
    }

    private void storePassword(String password) {
        ContentValues values = new ContentValues();
        values.put("Password", password);
        // The email column is filled as well. These rows go in directly, without the password
        // screen's length and match checks.
        values.put("Email", "owner@example.com");
        try (SQLiteDatabase db = db()) {
            db.insert("AdministrativePassword", null, values);
        }
    }

    private String passwords() {
        StringBuilder all = new StringBuilder();
        // The cursor and the connection both close when the block ends; the stored passwords are
        // joined with single spaces.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery("SELECT Password FROM AdministrativePassword", null)) {
            while (c.moveToNext()) all.append(c.getString(0)).append(' ');
        }
        // trim drops the last space, so an empty table gives "" and one row gives just its
        // password.
        return all.toString().trim();
    }

    /** Taps the row of this preference in the settings list, as a user does. */
    private void click(String key) {
        // The list needs the adapter position rather than the preference's place in its category,
        // so rows are searched for the preference object by identity.
        Preference preference = activity.findPreference(key);
        ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == preference) {
                // Clicking the list row sends the tap down the same path a user tap takes, so the
                // preference's click handling and any password prompt run.
                activity.getListView().performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // A key with no row in the root adapter fails the test.
        fail("no row " + key);
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Chooses an item of the list dialog now showing. */
    private static void pick(int index) {
        // clickOnItem chooses the item at this index in the dialog's list.
        shadowOf(latest()).clickOnItem(index);
        idle();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Types into the admin password dialog now showing and presses Ok. */
    private static void answer(String password, boolean remember) {
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.checkBox_password)).setChecked(remember);
        // The positive button is the dialog's Ok.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void screenShowsStoredValuesDefaultsAndTheRecordingFolder() {
        // A stored value must appear as the list's summary once the screen opens, and unset
        // settings show their defaults.
        prefs().edit().putString("listpref_recording_setting", "Record Outgoing Call").commit();
        open();
        assertEquals("Record Outgoing Call", activity.recordingSettingPref.getSummary());
        assertEquals("3GP", activity.filePref.getValue());
        // The media default is expected to be written to the preferences when the screen opens,
        // not only displayed.
        assertEquals("Microphone", prefs().getString("listpref_media", null));
        assertEquals(Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder",
                activity.recordingPathPref.getSummary());
        // With no boost value stored, the summary reads level 2. The slider stays disabled while
        // the sound setting is off.
        assertEquals("Boost level: 2", activity.seekBarPref.getSummary());
        assertFalse(activity.seekBarPref.isEnabled());
    }

    @Test
    public void togglesWithoutPasswordAreStoredStraightAway() {
        open();
        // No password row exists, so each checkbox flips at once and no dialog is ever created.
        click("chk_box_autocallrecordinoff");
        click("chk_box_notification");
        click("chk_box_speaker");
        click("chk_box_block_all_call");
        assertTrue(prefs().getBoolean("chk_box_autocallrecordinoff", false));
        assertTrue(prefs().getBoolean("chk_box_notification", false));
        assertTrue(prefs().getBoolean("chk_box_speaker", false));
        assertTrue(prefs().getBoolean("chk_box_block_all_call", false));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void listsStoreTheChosenValueAndShowItAndTheRecorderUsesThem() {
        open();
        // Index 1 of the recording list is "Record Incoming Call" and index 2 of the file list is
        // "MP4". Together with the media choice and the two index-1 picks, they are expected to
        // configure the recorder as asserted below.
        click("listpref_recording_setting");
        pick(1);
        click("listpref_media");
        pick(1);
        click("listpref_file");
        pick(2);
        click("listpref_file_format");
        pick(1);
        click("listpref_fileformat");
        pick(1);
        assertEquals("Record Incoming Call", prefs().getString("listpref_recording_setting", null));
        assertEquals("Record Incoming Call", activity.recordingSettingPref.getSummary());
        assertEquals("Voice Call", activity.mediaPref.getSummary());
        assertEquals("MP4", prefs().getString("listpref_file", null));
        assertEquals("MP4", activity.filePref.getSummary());

        // The service reads the settings when it starts for an incoming number, and its recorder
        // field is read directly to see what was configured.
        TMSAppsRecordService service = Robolectric.buildService(TMSAppsRecordService.class,
                new Intent().putExtra("Incoming", "5550100")).create().startCommand(0, 1).get();
        ShadowMediaRecorder recorder = shadowOf(service.recorder);
        // The expected setup is the voice-call source, the AAC encoder, two channels and MPEG-4
        // output.
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
        assertEquals(2, recorder.getAudioChannels());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
    }

    @Test
    public void soundSettingSwitchesTheFormatAndTheSlider() {
        open();
        // Ticking the sound setting forces MP3 and enables the boost slider. Unticking it restores
        // 3GP and disables the slider again.
        click("chk_box_sound_setting");
        assertEquals("MP3", prefs().getString("listpref_file", null));
        assertEquals("MP3", activity.filePref.getSummary());
        assertTrue(activity.seekBarPref.isEnabled());
        click("chk_box_sound_setting");
        assertEquals("3GP", prefs().getString("listpref_file", null));
        assertFalse(activity.seekBarPref.isEnabled());
    }

    @Test
    public void sliderStoresItsValueOnOkOnly() {
        open();
        click("chk_box_sound_setting");
        click("seekBarPreference");
        ((SeekBar) latest().findViewById(R.id.seek_bar)).setProgress(4);
        // Cancel must leave the key unset even though the slider moved.
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs().contains("seekBarPreference"));
        click("seekBarPreference");
        ((SeekBar) latest().findViewById(R.id.seek_bar)).setProgress(4);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        // The stored value is the slider progress plus one: progress 4 gives 5, shown as "Boost
        // level: 5".
        assertEquals(5, prefs().getInt("seekBarPreference", 0));
        assertEquals("Boost level: 5", activity.seekBarPref.getSummary());
    }

    @Test
    public void storedPasswordGatesProtectedSettings() {
        storePassword("1234");
        open();
        // Wrong password: refused, nothing changes.
        click("chk_box_autocallrecordinoff");
        // With a stored password the tap opens the prompt. A wrong answer stores nothing, neither
        // the toggle nor the remember flag, even with remember ticked.
        answer("0000", true);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("chk_box_autocallrecordinoff", false));
        assertFalse(activity.getSharedPreferences("Mypref", 0).getBoolean("CheckBox", false));

        // Right password: the list opens again and the choice is stored; "remember" is kept.
        click("listpref_recording_setting");
        answer("1234", true);
        // After the right password, the recording list dialog is the latest dialog and is showing
        // again; index 2 picks "Record Outgoing Call".
        assertTrue(latest().isShowing());
        pick(2);
        assertEquals("Record Outgoing Call", prefs().getString("listpref_recording_setting", null));
        // Remember is kept as "CheckBox" in the "Mypref" preferences file.
        assertTrue(activity.getSharedPreferences("Mypref", 0).getBoolean("CheckBox", false));

        // Remembered: the next change goes through without a prompt.
        AlertDialog before = latest();
        click("chk_box_notification");
        assertTrue(prefs().getBoolean("chk_box_notification", false));
        // The latest dialog is still the same object, so no password prompt appeared for this
        // change.
        assertTrue(before == latest());
    }

    @Test
    public void blockParticularContactsAsksForThePasswordFirst() {
        storePassword("1234");
        open();
        click("listpref_call");
        // Nothing starts before the password is answered; the ignore-contact screen opens only
        // after the right answer.
        assertNull(started());
        answer("1234", false);
        assertEquals(TMSAppsIgnoreContactActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void adminPasswordBoxWithoutPasswordOpensTheCreateScreen() {
        open();
        // With no password stored, the admin box opens the create screen, marked by createPassword
        // "adminPassword", and stays unticked.
        click("chk_box_admin_password");
        Intent intent = started();
        assertEquals(TMSAppsAdministrativePassword.class.getName(), intent.getComponent().getClassName());
        assertEquals("adminPassword", intent.getStringExtra("createPassword"));
        assertFalse(activity.adminPasswordCheckBox.isChecked());
    }

    @Test
    public void adminPasswordBoxUpdateOpensTheChangeScreen() {
        storePassword("1234");
        open();
        click("chk_box_admin_password");
        // With a password stored, the tap shows a choice dialog whose positive button opens the
        // change screen, which has no createPassword extra.
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        Intent intent = started();
        assertEquals(TMSAppsAdministrativePassword.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("createPassword"));
    }

    @Test
    public void adminPasswordBoxDeleteAsksForThePasswordAndRemovesIt() {
        storePassword("1234");
        open();
        click("chk_box_admin_password");
        // The box shows as ticked while a password exists.
        assertTrue(activity.adminPasswordCheckBox.isChecked());
        // The negative button leads to a password prompt with its remember box hidden. The right
        // answer then deletes the row and turns the preference off.
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.INVISIBLE, latest().findViewById(R.id.checkBox_password).getVisibility());
        answer("1234", false);
        assertEquals("Password deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", passwords());
        assertFalse(prefs().getBoolean("chk_box_admin_password", true));
    }

    private TMSAppsAdministrativePassword passwordScreen(boolean create, String... fields) {
        Intent intent = new Intent(context, TMSAppsAdministrativePassword.class);
        // The createPassword extra selects create mode; without it the screen changes the stored
        // password.
        if (create) intent.putExtra("createPassword", "adminPassword");
        TMSAppsAdministrativePassword screen =
                Robolectric.buildActivity(TMSAppsAdministrativePassword.class, intent).setup().get();
        // In create mode the fields are new password, confirmation and email; in change mode,
        // current password and new password. Values are filled in the order they are passed.
        int[] ids = create
                ? new int[] {R.id.editText_admin_password, R.id.editText_confirm_password, R.id.editText_mail}
                : new int[] {R.id.editText_admin_password, R.id.editText_password_change};
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(fields[i]);
        // Save is pressed once. Callers check the returned screen's isFinishing, which the tests
        // expect only on success.
        screen.findViewById(R.id.button_Save).performClick();
        return screen;
    }

    @Test
    public void saveNeedsFourCharactersAMatchAndAnEmail() {
        // The failures run in order: a two-character password, a mismatched confirmation, then an
        // email without a domain, and none of them stores a row. The toast texts are compared
        // exactly, spaces included.
        passwordScreen(true, "12", "12", "owner@example.com");
        assertEquals("Password must be more than  4    character ", ShadowToast.getTextOfLatestToast());
        passwordScreen(true, "1234", "1235", "owner@example.com");
        assertEquals(" password not matching ", ShadowToast.getTextOfLatestToast());
        passwordScreen(true, "1234", "1234", "owner@");
        assertEquals(" Invalid Email ", ShadowToast.getTextOfLatestToast());
        assertEquals("", passwords());
        assertTrue(passwordScreen(true, "1234", "1234", "owner@example.com").isFinishing());
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", passwords());
    }

    @Test
    public void updateNeedsTheCurrentPasswordAndFourCharacters() {
        storePassword("1234");
        // First a wrong current password, then a new password that is too short. The successful
        // change replaces the stored row, leaving only 5678.
        passwordScreen(false, "9999", "5678");
        assertEquals(" Incorrect Password ", ShadowToast.getTextOfLatestToast());
        passwordScreen(false, "1234", "56");
        assertEquals(" New password must be exceed than  4    character ", ShadowToast.getTextOfLatestToast());
        assertTrue(passwordScreen(false, "1234", "5678").isFinishing());
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", passwords());
    }

    @Test
    public void helpShowsWhatTheAdminPasswordProtects() {
        open();
        click("listpref_password_recovery_help");
        // Help and terms use the same text view in their dialog, and each is checked by how its
        // text starts. infoDialog is the activity's field for the help dialog.
        TextView text = latest().findViewById(R.id.textView_alert_help);
        assertTrue(text.getText().toString().startsWith("Admin Password is useful"));
        assertTrue(activity.infoDialog.isShowing());
    }

    @Test
    public void termsShowsTheTermsOfUse() {
        open();
        click("listpref_terms_condition");
        TextView text = latest().findViewById(R.id.textView_alert_help);
        assertTrue(text.getText().toString().startsWith("Please read terms of use"));
    }

    @Test
    public void writeUsOpensAnEmailToTheAppAddress() {
        open();
        click("listpref_write_us");
        Intent intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The mailto address comes from the app's eid string resource.
        assertEquals("mailto:" + context.getString(R.string.eid), intent.getDataString());
    }

    @Test
    public void manualEncodeOpensTheEncodeScreen() {
        open();
        click("listpref_manual_encode");
        assertEquals(TMSAppsEncodeMP3Activity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void passwordRecoveryOpensTheRecoveryScreen() {
        open();
        click("listpref_password_recovery");
        assertEquals(TMSAppsPasswordRecovery.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void freeVersionDisablesTheProSettings() {
        // With 0, the screen is expected to toast that the disabled features need the Pro version
        // and to disable the protected entries.
        AppState.bitrateLevel = 0;
        open();
        assertEquals("All disable feautres are available in Pro version", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.recordingSettingPref.isEnabled());
        assertFalse(activity.adminPasswordCheckBox.isEnabled());
    }
}
