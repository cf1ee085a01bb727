/*
 * Robolectric tests that seed the call-record database and the recordings folder, then launch the
 * incoming, outgoing, favourites and delete screens. They check what each list shows and what each
 * row action does. Helpers insert rows the way the recording services write them, start activities
 * and drain the main looper, and render a list row straight from the adapter. They also drive the
 * row-tap dialogs by position, and idle the main looper after each launch or tap so posted work
 * and dialogs have run before the assertions. The delete screen is reached only through a tab's
 * Delete action, so it gets the extras that the tab builds.
 */
package com.pelnotia.callrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(CallRecTestRunner.class)
public class RecordingListsTest {
    /**
     * Table names shared by the helpers and the assertions. insert and count pass them straight to
     * SQLite, so each must match a table that CallRecordDatabaseHelper creates.
     */
    static final String IN = "ContactInfoForIncomingCall", OUT = "ContactInfoForOutgoingCall",
            FAV = "FavourateCallRecordings";

    /**
     * The application Robolectric builds for each test; every database helper in this class opens
     * against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String day(int back) {
        // Counts back `back` calendar days from now and formats the result as yyyy-MM-dd, the form
        // stored in the Date column. For example, back 1 gives yesterday's date, which the tabs
        // are expected to head "Yesterday".
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -back);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /** A row as the recording services write it, with its file in the recordings folder. */
    private File insert(String table, String name, int daysBack, Integer type) throws Exception {
        // Only IN maps to the Incoming subfolder; OUT and FAV rows get files under Outgoing.
        File dir = new File(Environment.getExternalStorageDirectory(), "/callarchive/PhoneCallRecorder/"
                + (table.equals(IN) ? "Incoming" : "Outgoing"));
        dir.mkdirs();
        File file = new File(dir, name + ".amr");
        // An empty file is enough: the delete tests only check whether it still exists afterwards.
        file.createNewFile();
        ContentValues v = new ContentValues();
        v.put("FileName", file.getPath());
        // The number is "555" plus the length of the name, so a four-letter name gives 5554, the
        // value the contact and call assertions expect.
        v.put("Number", "555" + name.length());
        v.put("Name", name);
        v.put("Date", day(daysBack));
        v.put("CallingTime", "10:15 am");
        // Duration is in milliseconds: 65000 ms is 65 s, which the tabs are expected to show as
        // 00:01:05.
        v.put("Duration", "65000");
        // Type is left out for the tab tables and set for favourites rows, where the test expects
        // 0 and 1 to choose the arrow icon.
        if (type != null) v.put("Type", type);
        // Each helper call opens its own connection and closes it after one statement, so no
        // connection stays open while the activity queries the same database.
        SQLiteDatabase db = new CallRecordDatabaseHelper(context).getWritableDatabase();
        db.insert(table, null, v);
        db.close();
        return file;
    }

    private long count(String table) {
        SQLiteDatabase db = new CallRecordDatabaseHelper(context).getWritableDatabase();
        // queryNumEntries runs a row count on the whole table.
        long n = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return n;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // whatever the activity posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a new row, so a row can be checked
        // without laying out the ListView.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the row id, and the item-click listener receives the row view
        // that was just built.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a recording, checks the action dialog and taps one of its actions. */
    private static AlertDialog chooseAction(ListView list, int row, int action) {
        // The title check fails at once when the tap opens some other dialog, such as the admin
        // password prompt. The positions used by the tests are 0 play, 1 delete, 2 add contact, 3
        // favourites, 4 call and 5 share.
        tap(list, row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose an Item", shadowOf(dialog).getTitle().toString().trim());
        // listView1 is the list inside the action dialog's layout; the click passes the action
        // index as both position and id.
        ListView actions = (ListView) dialog.findViewById(R.id.listView1);
        actions.performItemClick(null, action, action);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity started since the previous call, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Activity activity) {
        // Play and share wrap their intent in a chooser. This method asserts the wrapper and
        // returns the inner intent stored under EXTRA_INTENT.
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void tabsListTheirRowsUnderDayHeadings() throws Exception {
        // The incoming rows lie 0, 1, 3 and 10 days back, one per heading style. The single
        // outgoing row shows that each tab reads its own table.
        insert(IN, "Today", 0, null);
        insert(IN, "Yesterday", 1, null);
        insert(IN, "ThreeDays", 3, null);
        insert(IN, "Older", 10, null);
        insert(OUT, "Dialled", 1, null);

        ListView in = list(start(TMSAppsIncomingRecordingActivity.class, null), R.id.listView_icoming_list);
        assertEquals(4, in.getAdapter().getCount());
        Calendar threeBack = Calendar.getInstance();
        threeBack.add(Calendar.DATE, -3);
        // Today's heading is empty, so its line reads " 10:15 AM". Yesterday's reads "Yesterday",
        // three days back reads the weekday name, and ten days back falls back to the yyyy-MM-dd
        // date. The stored "10:15 am" is expected in upper case.
        String[] headings = {"", "Yesterday", new SimpleDateFormat("EEEE").format(threeBack.getTime()), day(10)};
        String[] names = {"Today", "Yesterday", "ThreeDays", "Older"};
        for (int i = 0; i < 4; i++) {
            View row = row(in, i);
            assertEquals(names[i], text(row, R.id.textViewNameDisplay));
            assertEquals(headings[i] + " 10:15 AM", text(row, R.id.textView_date));
            assertEquals("00:01:05", text(row, R.id.textViewDuration));
        }

        ListView out = list(start(TMSAppsOutgoingRecordingActivity.class, null), R.id.listView_icoming_list);
        assertEquals(1, out.getAdapter().getCount());
        assertEquals("Yesterday 10:15 AM", text(row(out, 0), R.id.textView_date));
    }

    @Test
    public void emptyTabSaysListIsEmpty() {
        // Nothing is inserted, so the outgoing table is empty, and the empty-list message is
        // expected as the last child of the root layout.
        ViewGroup layout = (ViewGroup) start(TMSAppsOutgoingRecordingActivity.class, null).findViewById(R.id.RelativeLayout1);
        assertEquals("List is empty", ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void recordingActionsStartTheirIntents() throws Exception {
        File file = insert(IN, "Anna", 0, null);
        TMSAppsIncomingRecordingActivity tab = start(TMSAppsIncomingRecordingActivity.class, null);
        ListView list = list(tab, R.id.listView_icoming_list);

        chooseAction(list, 0, 0);
        Intent play = chosen(tab);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(file.getPath(), play.getData().getPath());
        assertEquals("audio/*", play.getType());

        chooseAction(list, 0, 1);
        Intent delete = started(tab);
        assertEquals(TMSAppsDeleteActivity.class.getName(), delete.getComponent().getClassName());
        // The delete screen receives an ArrayList extra holding one element for the single row.
        assertEquals(1, ((ArrayList<?>) delete.getSerializableExtra("arrayList")).size());

        chooseAction(list, 0, 2);
        Intent contact = started(tab);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contact.getData());
        // Add-contact opens a contact insert with the row's number; the four-letter name gives
        // 5554.
        assertEquals("5554", contact.getStringExtra("phone"));

        chooseAction(list, 0, 4);
        Intent call = started(tab);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5554", call.getDataString());

        chooseAction(list, 0, 5);
        Intent share = chosen(tab);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // normalizeMimeType lower-cases the type and drops its parameters, so this checks that the
        // share type is already in that form.
        assertEquals(Intent.normalizeMimeType(share.getType()), share.getType());
        // Only the end of the stream URI is compared, so any scheme or prefix before the file path
        // passes.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(file.getPath()));
    }

    @Test
    public void addToFavouritesMovesTheRow() throws Exception {
        // Both rows carry today's date. The test expects the later insert at position 0, so that
        // is the row moved to favourites.
        insert(OUT, "Bob", 0, null);
        insert(OUT, "Carl", 0, null);
        TMSAppsOutgoingRecordingActivity tab = start(TMSAppsOutgoingRecordingActivity.class, null);
        ListView list = list(tab, R.id.listView_icoming_list);

        chooseAction(list, 0, 3);

        assertEquals("Added in favourites list", ShadowToast.getTextOfLatestToast());
        // The move deletes from the outgoing table and inserts into favourites, leaving one row in
        // each. The tab's adapter loses the row at once.
        assertEquals(1, count(OUT));
        assertEquals(1, count(FAV));
        assertEquals(1, list.getAdapter().getCount());
        SQLiteDatabase db = new CallRecordDatabaseHelper(context).getWritableDatabase();
        // The row moved from the outgoing tab is expected to be stored with Type 1.
        assertEquals("Carl", DatabaseUtils.stringForQuery(db, "SELECT Name FROM " + FAV + " WHERE Type = 1", null));
        db.close();
    }

    @Test
    public void adminPasswordGatesTheActions() throws Exception {
        insert(IN, "Dora", 0, null);
        // A stored password plus the admin preference make every row tap ask for the password
        // first.
        requirePassword("1234");
        ListView list = list(start(TMSAppsIncomingRecordingActivity.class, null), R.id.listView_icoming_list);

        // Remember is off for the wrong answer, and only the toast is checked.
        enterPassword(list, "0000", false);
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());

        enterPassword(list, "1234", true);
        assertEquals("Choose an Item", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().trim());
        // A right answer with remember ticked stores true under "CheckBox" in the "Mypref"
        // preferences file.
        assertTrue(context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("CheckBox", false));

        // Remembered: the next tap goes straight to the actions.
        chooseAction(list, 0, 0);
    }

    private void requirePassword(String password) {
        // commit() writes synchronously, so the activity started next already sees the flag.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("chk_box_admin_password", true).commit();
        ContentValues v = new ContentValues();
        v.put("Password", password);
        SQLiteDatabase db = new CallRecordDatabaseHelper(context).getWritableDatabase();
        // The password dialog compares its input against the row in AdministrativePassword.
        db.insert("AdministrativePassword", null, v);
        db.close();
    }

    private static void enterPassword(ListView list, String password, boolean remember) {
        tap(list, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The tap is expected to open the password prompt rather than the actions. Its fields are
        // filled and Ok is pressed as a user would.
        assertEquals("Admin Password", shadowOf(dialog).getTitle().toString().trim());
        ((EditText) dialog.findViewById(R.id.editText_password)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.checkBox_password)).setChecked(remember);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the delete screen the way the tab's Delete action does. */
    private TMSAppsDeleteActivity openDeleteScreen(Class<? extends Activity> tabType) {
        Activity tab = start(tabType, null);
        // The tab's list is used only to fire the Delete action. The intent that action starts,
        // with its arrayList extra, then launches the real delete screen.
        chooseAction(list(tab, R.id.listView_icoming_list), 0, 1);
        return start(TMSAppsDeleteActivity.class, started(tab));
    }

    @Test
    public void deleteScreenDeletesTickedRowsAndFiles() throws Exception {
        File kept = insert(IN, "Keep", 0, null);
        File gone = insert(IN, "Gone", 0, null);
        TMSAppsDeleteActivity screen = openDeleteScreen(TMSAppsIncomingRecordingActivity.class);
        ListView list = list(screen, R.id.delete_list);
        // Both rows are dated today, so the later insert is expected at row 0, and that row is the
        // one ticked.
        assertEquals("Gone", text(row(list, 0), R.id.textViewNameDisplay));

        // On the delete screen a tap ticks the row instead of opening a dialog.
        tap(list, 0);
        ((Button) screen.findViewById(R.id.button_delete)).performClick();

        // After the delete there is a toast, the list and the table each hold one row, and only
        // the ticked row's file is removed.
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, count(IN));
        assertFalse(gone.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void deleteScreenSelectAllFromMenuThenEmpty() throws Exception {
        File a = insert(OUT, "Eve", 0, null);
        File b = insert(OUT, "Finn", 2, null);
        TMSAppsDeleteActivity screen = openDeleteScreen(TMSAppsOutgoingRecordingActivity.class);
        Button delete = (Button) screen.findViewById(R.id.button_delete);

        // Nothing is ticked yet, so the delete button only shows a toast.
        delete.performClick();
        assertEquals("Select item to delete", ShadowToast.getTextOfLatestToast());

        // A RoboMenuItem with the select-all id goes to onOptionsItemSelected, which is expected
        // to tick every row and retitle the item to "Unselect all".
        RoboMenuItem selectAll = new RoboMenuItem(R.id.select_all_button_delete);
        screen.onOptionsItemSelected(selectAll);
        assertEquals("Unselect all", selectAll.getTitle().toString());
        delete.performClick();

        // Both rows, from different days, are gone from the table and both files from the disk.
        assertEquals(0, count(OUT));
        assertFalse(a.exists() || b.exists());
        // A third press on the now empty list reports "List is empty" instead.
        delete.performClick();
        assertEquals("List is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesListWithArrowsAndDelete() throws Exception {
        // A type 0 row from today and a type 1 row from yesterday cover both arrow icons and both
        // date headings in the favourites list.
        insert(FAV, "Gina", 0, 0);
        insert(FAV, "Hugo", 1, 1);
        TMSAppsAddToFavourate screen = start(TMSAppsAddToFavourate.class, null);
        ListView list = list(screen, R.id.listView_add_to_favourite);
        assertEquals(2, list.getAdapter().getCount());
        View incoming = row(list, 0), outgoing = row(list, 1);
        assertEquals(" 10:15 AM", text(incoming, R.id.textView_date));
        assertEquals("Yesterday 10:15 AM", text(outgoing, R.id.textView_date));
        // Type 0 is expected to show the down arrow and type 1 the up arrow.
        assertEquals(R.drawable.arrow_down, arrow(incoming));
        assertEquals(R.drawable.arrow_up, arrow(outgoing));

        // Action 1 on the second row deletes that favourite, leaving only the first.
        chooseAction(list, 1, 1);

        assertEquals(1, count(FAV));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Gina", text(row(list, 0), R.id.textViewNameDisplay));
    }

    private static int arrow(View row) {
        // getCreatedFromResId returns the resource id the ImageView's drawable was loaded from, so
        // the icons compare as ids.
        return shadowOf(((ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouritesAskForTheAdminPassword() throws Exception {
        insert(FAV, "Ivan", 0, 1);
        requirePassword("1234");
        ListView list = list(start(TMSAppsAddToFavourate.class, null), R.id.listView_add_to_favourite);

        // Remember stays off, so the second tap must show the password prompt again; enterPassword
        // asserts that title each time.
        enterPassword(list, "9", false);
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        enterPassword(list, "1234", false);
        assertEquals("Choose an Item", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().trim());
    }
}
