/*
 * Tests password recovery by mail. Before each test, a GreenMail SMTP server starts on loopback.
 * The app's mail_host and mail_port preferences are pointed at it, and AsyncTasks are made to run
 * inline. Each test stores an administrator row, opens the recovery screen, optionally types an
 * address, and presses OK. It then checks the received message, the toast, the stored address, or
 * that nothing is sent without a network.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(CallRecTestRunner.class)
public class PasswordRecoveryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GreenMail greenMail;

    @Before
    public void startSmtp() {
        // Port 0 lets the system pick a free port. The real port is read back for the preferences
        // below.
        greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // The account is named by the app's R.string.eid, which the tests also expect as the
        // sender.
        greenMail.setUser(context.getString(R.string.eid), "MAIL_ACCOUNT_PASSWORD");
        greenMail.start();
        // commit() writes synchronously, so the values are in place before the activity reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("mail_host", "127.0.0.1")
                .putString("mail_port", String.valueOf(greenMail.getSmtp().getPort())).commit();
        // Runnable::run executes AsyncTasks on the calling thread, so the mail is sent before
        // performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopSmtp() {
        // Stopping the server frees the port and its received mail before the next test starts a
        // new one.
        greenMail.stop();
    }

    private void storeAdmin(String password, String email) {
        SQLiteDatabase db = new CallRecordDatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Password", password);
        values.put("Email", email);
        db.insert("AdministrativePassword", null, values);
        db.close();
    }

    private TMSAppsPasswordRecovery clickOk(String typed) {
        TMSAppsPasswordRecovery activity = Robolectric.buildActivity(TMSAppsPasswordRecovery.class).setup().get();
        EditText field = activity.findViewById(R.id.editText_password_recovery);
        // A null argument leaves the field as the activity filled it. Otherwise the clear button
        // is checked first, and then the address is typed.
        if (typed != null) {
            field.setText("junk");
            activity.findViewById(R.id.button_pasword_clear).performClick();
            assertEquals("", field.getText().toString());
            field.setText(typed);
        }
        activity.findViewById(R.id.button_ok_password_recovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private MimeMessage receivedMail(String to) throws Exception {
        // Waits up to 5 s for one message and reads the first one.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("Password Recovery", mail.getSubject());
        assertEquals(to, mail.getAllRecipients()[0].toString());
        assertEquals(context.getString(R.string.eid), mail.getFrom()[0].toString());
        assertEquals("Check your mail box", ShadowToast.getTextOfLatestToast());
        return mail;
    }

    @Test
    public void okMailsPasswordToStoredAddress() throws Exception {
        storeAdmin("1234", "owner@example.com");
        TMSAppsPasswordRecovery activity = clickOk(null);
        MimeMessage mail = receivedMail("owner@example.com");
        assertEquals("Your current Password is: 1234", GreenMailUtil.getBody(mail).trim());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void typedAddressIsSavedAndMailed() throws Exception {
        storeAdmin("1234", null);
        // A blank address is rejected: the screen stays open and asks for an address.
        assertFalse(clickOk(" ").isFinishing());
        assertEquals("Enter Email id", ShadowToast.getTextOfLatestToast());
        clickOk("typed@example.com");
        receivedMail("typed@example.com");
        // The typed address must have been saved into the administrator row.
        Cursor cursor = new CallRecordDatabaseHelper(context).getReadableDatabase()
                .rawQuery("SELECT Email FROM AdministrativePassword WHERE Password = ?", new String[]{"1234"});
        assertTrue(cursor.moveToFirst());
        assertEquals("typed@example.com", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        storeAdmin("1234", "owner@example.com");
        // A null active network makes the app report no internet access.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TMSAppsPasswordRecovery activity = clickOk(null);
        assertEquals("No internet access", ShadowToast.getTextOfLatestToast());
        // Half a second with no message shows that nothing was sent.
        assertFalse(greenMail.waitForIncomingEmail(500, 1));
        assertFalse(activity.isFinishing());
    }
}
