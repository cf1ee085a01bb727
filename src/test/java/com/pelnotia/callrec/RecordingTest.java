/*
 * Robolectric tests that play phone-state broadcasts through the app's manifest receivers and
 * check the recordings that result. They cover the recording service, its notification, speaker
 * handling, MP3 encoding and the database rows each call leaves. A fake contacts provider resolves
 * one number to a name, and setUp turns automatic recording on. Each call sends a broadcast,
 * pushes the matching call state to the telephony shadow, and then builds and runs by hand the
 * service the app asked to start. That service stays alive 300 ms and is destroyed once the IDLE
 * state stops it. Results are read back as today's rows of the incoming or outgoing table.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Calls reported by the system end as recordings and rows the tabs show. */
@RunWith(CallRecTestRunner.class)
public class RecordingTest {

    /** The contacts provider: answers a phone lookup of 5550100 with "Alice". */
    public static class FakeContacts extends ContentProvider {
        /**
         * Returning true reports the provider as created.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // The cursor's columns are whatever projection the caller asked for; the one value
            // added fills the first column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a lookup whose last path segment is 5550100 returns a row. Any other number
            // gets an empty cursor, and the tests expect the number to be stored as the name.
            if (uri.getLastPathSegment().equals("5550100")) cursor.addRow(new Object[] {"Alice"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registering under ContactsContract.AUTHORITY sends the app's contact lookups to
        // FakeContacts.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
        // Automatic recording is on in every test unless one turns it off. commit() writes the
        // value before any broadcast is sent.
        prefs("chk_box_autocallrecordinoff", true);
    }

    private void prefs(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /** A broadcast reaches the manifest's receivers, each as a fresh object, as the system delivers it. */
    private void receive(Intent intent) throws Exception {
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            // Each matching receiver is built anew through its no-argument constructor and called
            // directly, so no instance field carries over from one broadcast to the next.
            receiver.getClass().getDeclaredConstructor().newInstance().onReceive(context, intent);
        }
    }

    /** A PHONE_STATE broadcast, then the call state the receiver's listener hears. */
    private void state(String state, int callState, String number) throws Exception {
        // The broadcast carries the state string and the number.
        receive(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Setting the shadow's call state notifies registered phone-state listeners with the
        // matching int state. Idling then runs what they posted to the main looper.
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(callState, number);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void incomingCall(String number) throws Exception {
        // Ringing comes first, with the caller's number, followed by the shared OFFHOOK-to-IDLE
        // sequence.
        state(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.CALL_STATE_RINGING, number);
        talk(number);
    }

    private void outgoingCall(String number) throws Exception {
        // An outgoing call announces the dialled number through NEW_OUTGOING_CALL. The later
        // states carry no number, hence talk(null).
        receive(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        talk(null);
    }

    /** OFFHOOK, 300 ms of talk, IDLE; the service the app starts is run as the system runs it. */
    @SuppressWarnings("unchecked")
    private void talk(String number) throws Exception {
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.CALL_STATE_OFFHOOK, number);
        // This is the service the OFFHOOK handling asked to start, or null when none was started,
        // as with auto recording off.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The class comes from the intent's component name. create() and startCommand(0, 1) run
        // onCreate and then onStartCommand with no flags and start id 1.
        ServiceController<? extends Service> service = started == null ? null : Robolectric.buildService(
                (Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                .create().startCommand(0, 1);
        // Sleeping makes each recording last at least 300 ms, the floor todaysRows checks the
        // stored duration against.
        Thread.sleep(300);
        state(TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE, number);
        if (service != null) {
            // After IDLE the app is expected to stop the service it started. The shadow only
            // records that stop, so destroy() runs onDestroy by hand.
            assertEquals(started.getComponent(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
            service.destroy();
        }
    }

    /** Today's rows of a table as the tab selects them: "FileName|Name|Number|Duration", one a line. */
    private String todaysRows(String table) {
        // Date values begin with yyyy-MM-dd, so the LIKE prefix match picks today's rows whatever
        // follows the date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SQLiteDatabase db = new CallRecordDatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "SELECT FileName, Name, Number, Duration FROM " + table + " WHERE Date LIKE ?",
                new String[] {today + "%"});
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            // Duration is checked but not appended. Each call lasted at least the 300 ms slept in
            // talk, so every stored value must be 300 or more.
            assertTrue(Long.parseLong(cursor.getString(3)) >= 300);
            rows.append(cursor.getString(0)).append('|').append(cursor.getString(1)).append('|')
                    .append(cursor.getString(2)).append('\n');
        }
        cursor.close();
        db.close();
        // An empty string means no rows today.
        return rows.toString();
    }

    private static String folder() {
        // The root recordings folder; the Incoming, Outgoing and raw folders sit under it.
        return Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/";
    }

    /** An MP3 file: an ID3 tag or an MPEG audio frame sync at its start. */
    static boolean isMp3(File file) throws IOException {
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(file)) {
            // A file must be over 1000 bytes and begin either with the ASCII tag "ID3" or with
            // eleven set bits: 0xFF, then the top three bits of the next byte under mask 0xE0.
            return file.length() > 1000 && in.read(head) == 3 && (new String(head).equals("ID3")
                    || ((head[0] & 0xFF) == 0xFF && (head[1] & 0xE0) == 0xE0));
        }
    }

    @Test
    public void anIncomingCallIsRecordedUnderTheContactsName() throws Exception {
        // With notifications on, the service is expected to show one notification while recording
        // and to clear it on destroy.
        prefs("chk_box_notification", true);
        state(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.CALL_STATE_RINGING, "5550100");
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TMSAppsRecordService.class.getName(), started.getComponent().getClassName());
        // The receiver is expected to start TMSAppsRecordService with the number under the
        // "Incoming" extra.
        assertEquals("5550100", started.getStringExtra("Incoming"));
        ServiceController<TMSAppsRecordService> service =
                Robolectric.buildService(TMSAppsRecordService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        Thread.sleep(300);
        // The IDLE broadcast carries no number, and the service is still expected to stop.
        state(TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE, null);
        assertEquals(started.getComponent(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
        service.destroy();
        assertEquals(0, shadowOf(notifications).size());
        String row = todaysRows("ContactInfoForIncomingCall");
        // The file sits in the Incoming folder and is named IN_ plus the number plus a suffix. The
        // name column holds the fake contacts answer.
        assertTrue(row, row.startsWith(folder() + "Incoming/IN_5550100_"));
        assertTrue(row, row.endsWith(".3gp|Alice|5550100\n"));
    }

    @Test
    public void anOutgoingCallIsRecordedWithTheSpeakerOn() throws Exception {
        // With the speaker preference on, OFFHOOK is expected to turn the speakerphone on and the
        // service's end to turn it off again.
        prefs("chk_box_speaker", true);
        AudioManager audio = context.getSystemService(AudioManager.class);
        receive(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550177"));
        state(TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertTrue(audio.isSpeakerphoneOn());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("5550177", started.getStringExtra("Outgoing"));
        ServiceController<TMSAppsRecordService> service =
                Robolectric.buildService(TMSAppsRecordService.class, started).create().startCommand(0, 1);
        Thread.sleep(300);
        state(TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.CALL_STATE_IDLE, null);
        service.destroy();
        assertFalse(audio.isSpeakerphoneOn());
        String row = todaysRows("ContactInfoForOutgoingCall");
        assertTrue(row, row.startsWith(folder() + "Outgoing/OUT_5550177_"));
        // 5550177 has no contact, so both Name and Number hold the number.
        assertTrue(row, row.endsWith(".3gp|5550177|5550177\n"));
    }

    @Test
    public void theSoundSettingRecordsAnMp3() throws Exception {
        prefs("chk_box_sound_setting", true);
        short[] tone = new short[16000];
        // The source is 16000 samples of a sine that completes 440 cycles per 16000 samples,
        // peaking at 8000.
        for (int i = 0; i < tone.length; i++) tone[i] = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000));
        // A one-element array lets the anonymous source advance a read position the test can check
        // afterwards.
        int[] fed = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Each read copies at most the requested size, starting where the last read
                // stopped, and returns 0 once every sample has been used.
                int n = Math.min(size, tone.length - fed[0]);
                System.arraycopy(tone, fed[0], buffer, offset, n);
                fed[0] += n;
                return n;
            }
        });
        outgoingCall("5550100");
        String row = todaysRows("ContactInfoForOutgoingCall");
        assertTrue(row, row.endsWith(".MP3|Alice|5550100\n"));
        File raw = new File(folder() + "raw");
        // The test polls up to 200 times at 50 ms, 10 s in all, until the raw folder is empty.
        for (int i = 0; i < 200 && raw.list().length > 0; i++) Thread.sleep(50);
        assertEquals(0, raw.list().length);
        // Every sample was read, and the file named in the row must pass isMp3. AppState.pending
        // is expected to be false by then.
        assertEquals(tone.length, fed[0]);
        assertTrue(isMp3(new File(row.substring(0, row.indexOf('|')))));
        assertFalse(AppState.pending);
    }

    @Test
    public void autoRecordOffRecordsNothing() throws Exception {
        // With auto recording off, neither direction may start a service or write a row.
        prefs("chk_box_autocallrecordinoff", false);
        incomingCall("5550100");
        outgoingCall("5550100");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals("", todaysRows("ContactInfoForIncomingCall") + todaysRows("ContactInfoForOutgoingCall"));
    }

    @Test
    public void recordOutgoingCallSkipsAnIncomingCall() throws Exception {
        // With "Record Outgoing Call", the incoming call writes nothing, while the outgoing one
        // writes a row carrying the contact's name.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("listpref_recording_setting", "Record Outgoing Call").commit();
        incomingCall("5550100");
        assertEquals("", todaysRows("ContactInfoForIncomingCall"));
        outgoingCall("5550100");
        assertTrue(todaysRows("ContactInfoForOutgoingCall").endsWith("|Alice|5550100\n"));
    }
}
