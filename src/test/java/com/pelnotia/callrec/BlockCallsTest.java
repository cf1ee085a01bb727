/*
 * Drives the blocking screens under Robolectric against the FakeContacts provider and the app's
 * own database. Tests seed contacts with phone and blocked rows with block, start activities, tap
 * rows and buttons, and read IgnoreContactName back through blocked. phones is static so that the
 * provider, which Robolectric creates, can read it; setUp clears it and registers the provider
 * again before each test. The last three tests send a ringing broadcast and check the ringer mode
 * the receiver leaves.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The blocked-contacts list, the contact picker, and the receiver's blocking path. */
@RunWith(CallRecTestRunner.class)
public class BlockCallsTest {

    /** Phone rows the fake contacts provider serves: name, number. */
    static final List<String[]> phones = new ArrayList<>();

    /**
     * Answers every contacts query from phones, ignoring URI, selection and sort, so rows come
     * back in insertion order. Each row fills the requested columns in order with the name, the
     * number and 0, so MatrixCursor throws for a projection that does not have exactly three
     * columns.
     */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] p : phones) cursor.addRow(new Object[] {p[0], p[1], 0});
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
        phones.clear();
        // Registered under the contacts authority so the app's contact queries reach it; clearing
        // phones first keeps an earlier test's rows out.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
    }

    private void phone(String name, String number) {
        phones.add(new String[] {name, number});
    }

    private void block(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Number", number);
        db().insert("IgnoreContactName", null, values);
    }

    private SQLiteDatabase db() {
        return new CallRecordDatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Writes the table as Name=Number pairs sorted by name and joined by spaces. For example, rows
     * Zoe/5550001 and Anna/5550003 give "Anna=5550003 Zoe=5550001", and an empty table gives "".
     */
    private String blocked() {
        StringBuilder names = new StringBuilder();
        try (Cursor c = db().rawQuery("SELECT Name, Number FROM IgnoreContactName ORDER BY Name", null)) {
            while (c.moveToNext()) names.append(c.getString(0)).append('=').append(c.getString(1)).append(' ');
        }
        return names.toString().trim();
    }

    /**
     * Runs every task queued on the main looper, such as posted runnables and broadcast delivery.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup drives create, start and resume; the 100 ms idle then lets delayed start-up work on
     * the main thread run before views are read.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private TMSAppsPhoneContactActivity picker(Intent intent) {
        return start(TMSAppsPhoneContactActivity.class,
                intent != null ? intent : new Intent(context, TMSAppsPhoneContactActivity.class));
    }

    /** Taps the picker row showing this name, as a user ticks it. */
    private static void tick(TMSAppsPhoneContactActivity picker, String name) {
        ListView list = picker.findViewById(R.id.phone_contact_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ContactInfo) list.getAdapter().getItem(i)).getName().equals(name)) {
                // A new row from getView is passed as the clicked view, so the item listener finds
                // the checkbox and its tagged ContactInfo in it.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                return;
            }
        }
        // Fails when no shown row has the name, e.g. after a search hid it.
        throw new AssertionError("no row " + name);
    }

    private static void add(TMSAppsPhoneContactActivity picker) {
        ((Button) picker.findViewById(R.id.button_add)).performClick();
    }

    /**
     * Reads names from newly built rows rather than on-screen children, so rows scrolled out of
     * view count too.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickingTwoContactsStoresBothAndTheListShowsThem() {
        phone("Zoe", "5550001");
        phone("Carl", "5550002");
        phone("Anna", "5550003");
        Intent listIntent = new Intent(context, TMSAppsIgnoreContactActivity.class);
        ActivityController<TMSAppsIgnoreContactActivity> ignore = Robolectric.buildActivity(TMSAppsIgnoreContactActivity.class, listIntent).setup();
        ViewGroup empty = ignore.get().findViewById(R.id.rely_uot);
        // While the table has no rows, the second child of rely_uot holds the empty message,
        // spaces included.
        assertEquals(" Ignore list is empty ", ((TextView) empty.getChildAt(1)).getText().toString());

        ignore.get().findViewById(R.id.button_add_ignore_cont).performClick();
        // The add button must start the picker; its recorded intent is the one used to launch it.
        Intent pickIntent = shadowOf(ignore.get()).getNextStartedActivity();
        assertEquals(TMSAppsPhoneContactActivity.class.getName(), pickIntent.getComponent().getClassName());
        TMSAppsPhoneContactActivity picker = picker(pickIntent);
        tick(picker, "Zoe");
        tick(picker, "Anna");
        add(picker);
        // Carl was not ticked, so only two rows are stored, and the picker closes itself after
        // adding.
        assertTrue(picker.isFinishing());
        assertEquals("Anna=5550003 Zoe=5550001", blocked());

        // Back on the list: it restarts itself and the new instance reads the table again.
        ignore.pause().stop().restart();
        assertTrue(ignore.get().isFinishing());
        TMSAppsIgnoreContactActivity fresh = start(TMSAppsIgnoreContactActivity.class,
                shadowOf(ignore.get()).getNextStartedActivity());
        assertEquals(List.of("Anna", "Zoe"), shown(fresh.findViewById(R.id.listView_ignore)));
    }

    @Test
    public void aNameAlreadyBlockedIsRefused() {
        // The refusal goes by name: the contact's number 5550199 differs from the stored 5550100,
        // yet the add is refused and the table is unchanged.
        block("Bob", "5550100");
        phone("Bob", "5550199");
        TMSAppsPhoneContactActivity picker = picker(null);
        tick(picker, "Bob");
        add(picker);
        assertEquals("Bob is already blocked contact", ShadowToast.getTextOfLatestToast());
        assertEquals("Bob=5550100", blocked());
    }

    @Test
    public void addWithNothingTickedAsksForAnItem() {
        phone("Bob", "5550199");
        TMSAppsPhoneContactActivity picker = picker(null);
        add(picker);
        assertEquals("Select an item", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals("", blocked());
    }

    @Test
    public void searchNarrowsTheListAndOnlyShownTicksAreStored() {
        phone("John", "5550201");
        phone("JOANNA", "5550202");
        phone("Mary", "5550203");
        phone("Jo", "5550204");
        TMSAppsPhoneContactActivity picker = picker(null);
        // Mary is ticked, but the search "zz" then hides every row, so the add finds no shown tick
        // and stores nothing.
        tick(picker, "Mary");
        SearchView search = picker.searchView;
        search.setQuery("zz", false);
        add(picker);
        assertEquals("Select an item", ShadowToast.getTextOfLatestToast());
        assertEquals("", blocked());
        // Matching ignores case: jOa shows only JOANNA, while jo shows John, JOANNA and Jo but not
        // Mary.
        search.setQuery("jOa", false);
        ListView list = picker.findViewById(R.id.phone_contact_list);
        assertEquals(1, list.getAdapter().getCount());
        search.setQuery("jo", false);
        assertEquals(3, list.getAdapter().getCount());
        tick(picker, "John");
        add(picker);
        // Mary, ticked before the search, is not stored because she is not shown.
        assertEquals("John=5550201", blocked());
    }

    @Test
    public void addContactModeReturnsTheTickedContacts() {
        phone("Anna", "5550003");
        phone("Carl", "5550002");
        // With contact=addContact, the picker returns its choice instead of writing the table.
        TMSAppsPhoneContactActivity picker = picker(
                new Intent(context, TMSAppsPhoneContactActivity.class).putExtra("contact", "addContact"));
        add(picker);
        assertEquals("Atleast select a conatct", ShadowToast.getTextOfLatestToast());
        tick(picker, "Carl");
        add(picker);
        // Result code 1, with the ticked contacts in the contactInfo extra as a serializable list;
        // IgnoreContactName stays empty.
        assertEquals(1, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<ContactInfo> picked = (ArrayList<ContactInfo>)
                shadowOf(picker).getResultIntent().getSerializableExtra("contactInfo");
        assertEquals(1, picked.size());
        assertEquals("5550002", picked.get(0).getNumber());
        assertEquals("", blocked());
    }

    @Test
    public void headersMarkEachInitialAndTheSideBarScrollsToALetter() {
        // 26 names over 24 initials: two each for A and B, none for X or Z. Yan, at position 25,
        // is the last row.
        String[] names = {"Adam", "alice", "Bea", "Ben", "Cid", "Dan", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jan",
                "Kim", "Lou", "Max", "Ned", "Oli", "Pam", "Quin", "Rex", "Sam", "Tom", "Uma", "Val", "Wes", "Yan"};
        for (String n : names) phone(n, "555" + n.length());
        TMSAppsPhoneContactActivity picker = picker(null);
        ListView list = picker.findViewById(R.id.phone_contact_list);
        assertEquals("A", header(list, 0));
        // alice sorts after Adam and falls under the same A header, so row 1 shows none.
        assertNull(header(list, 1));
        assertEquals("B", header(list, 2));

        View sideBar = picker.findViewById(R.id.sideBar);
        // SideBar splits its height into 27 bands, '#' then A to Z; y at 25.5 bands gives (int)
        // 25.5 = 25, which is 'Y'.
        float letterHeight = sideBar.getHeight() / 27f;
        touch(sideBar, letterHeight * 25.5f); // 'Y'
        idle();
        // Y maps to Yan, the last row, so the list can only scroll to its end: Yan is the last
        // visible row and the top row is past 0.
        assertEquals(25, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);
        touch(sideBar, letterHeight * 0.5f); // '#': the top
        idle();
        assertEquals(0, list.getFirstVisiblePosition());

        // Scrolling down reuses rows that left the screen: each still shows just its own letter.
        for (int step = 0; step < 8; step++) {
            list.scrollListBy(list.getHeight() / 2);
            for (int i = 0; i < list.getChildCount(); i++) {
                int p = list.getFirstVisiblePosition() + i;
                // Rows 1 (alice) and 3 (Ben) continue the A and B sections and show no header;
                // every other row shows its own first letter, e.g. row 4, Cid, shows C.
                assertEquals(p == 1 || p == 3 ? null : names[p].substring(0, 1), shownHeader(list.getChildAt(i)));
            }
        }
    }

    private static String header(ListView list, int position) {
        return shownHeader(list.getAdapter().getView(position, null, list));
    }

    private static String shownHeader(View row) {
        LinearLayout section = row.findViewById(R.id.section);
        // A section never holds more than one header view, so a recycled row must not gain a
        // second.
        assertTrue(section.getChildCount() <= 1);
        // A hidden or empty section counts as no header.
        if (section.getVisibility() != View.VISIBLE || section.getChildCount() == 0) return null;
        return ((TextView) section.getChildAt(0)).getText().toString();
    }

    private static void touch(View view, float y) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough, because SideBar acts on any touch event at its y.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void tappingARowCallsOrDeletesIt() {
        block("Bob", "5550100");
        block("Amy", "5550101");
        TMSAppsIgnoreContactActivity ignore = start(TMSAppsIgnoreContactActivity.class, null);
        ListView list = ignore.findViewById(R.id.listView_ignore);

        // Bob was inserted first yet sits at position 1, so the list is in name order. In the
        // action list, entry 1 calls the number and entry 0 deletes the row, so Amy is removed
        // next.
        list.performItemClick(null, 1, 0);
        ListView actions = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
        actions.performItemClick(null, 1, 0);
        Intent call = shadowOf(ignore).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());

        list.performItemClick(null, 0, 0);
        actions = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1);
        actions.performItemClick(null, 0, 0);
        assertEquals("Bob=5550100", blocked());
        assertEquals(List.of("Bob"), shown(list));
    }

    @Test
    public void deleteAllAsksThenEmptiesTheTable() {
        block("Bob", "5550100");
        block("Amy", "5550101");
        TMSAppsIgnoreContactActivity ignore = start(TMSAppsIgnoreContactActivity.class, null);
        // The menu item only asks for confirmation; both rows remain until the positive button is
        // pressed.
        shadowOf(ignore).clickMenuItem(R.id.delete_all_button);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Amy=5550101 Bob=5550100", blocked());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the deletion's posted work finish before the table, the list and the toast are
        // checked.
        idle();
        assertEquals("", blocked());
        assertEquals(0, ((ListView) ignore.findViewById(R.id.listView_ignore)).getAdapter().getCount());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A PHONE_STATE RINGING broadcast, then the call state the receiver's listener hears. */
    private AudioManager ring(String number) {
        // Every ring runs with chk_box_autocallrecordinoff on.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("chk_box_autocallrecordinoff", true).commit();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
        // After the broadcast, setting RINGING on the shadow TelephonyManager delivers the call
        // state to the receiver's listener, and idle runs that callback.
        shadowOf(context.getSystemService(TelephonyManager.class))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        idle();
        return context.getSystemService(AudioManager.class);
    }

    @Test
    public void aRingingBlockedNumberSilencesTheRinger() {
        block("Bob", "5550100");
        AudioManager audio = ring("5550100");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Silencing sets the ringer mode to silent rather than muting the ring stream.
        assertFalse(audio.isStreamMute(AudioManager.STREAM_RING));
    }

    @Test
    public void aRingingUnlistedNumberKeepsRinging() {
        block("Bob", "5550100");
        AudioManager audio = ring("5550999");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void blockAllSilencesEveryCall() {
        // chk_box_block_all_call silences even a number missing from the table, which is empty
        // here.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("chk_box_block_all_call", true).commit();
        AudioManager audio = ring("5550999");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
