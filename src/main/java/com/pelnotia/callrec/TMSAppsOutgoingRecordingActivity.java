/*
 * Lists recorded outgoing calls from the ContactInfoForOutgoingCall table, with the highest
 * ContactId first within each group. loadRecordings queries today and each of the six days before
 * it separately, labelling rows "", "Yesterday" or a full weekday name. It then appends every
 * older row, labelled with its own stored date. The list is reloaded in onStart, onRestart and
 * onWindowFocusChanged, and a "List is empty" text is added to the layout when no rows come back.
 * Row taps go to OutgoingRecordingItemClickListener, while showRecordingActions and
 * requestAdminPassword build the action and password dialogs; the dialog field holds whichever of
 * these was created last.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/* This tab display out going call records list */
public class TMSAppsOutgoingRecordingActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * Current rows behind the list, replaced by a new list on each reload.
     */
    ArrayList<CallRecord> recordings;
    AlertDialog dialog = null;
    private ListView listView;
    ContactCallRecordAdapter adapter = null;
    CallRecord selectedRecording = null;
    /**
     * The activity itself, kept as a final field for code that needs a Context.
     */
    final Context context = this;
    /**
     * Set only when onCreate adds its empty-list text; onRestart tests it for null.
     */
    TextView textV = null;
    /**
     * Action labels shown by showRecordingActions and filled in onCreate. The item listener
     * receives the position of the chosen label.
     */
    private String[] dayOptions;
    String pendingDate = null;

    /**
     * Kept in a field so code outside requestAdminPassword can read the checkbox state once the
     * dialog is built.
     */
    CheckBox passwordCheckBox;


    /**
     * The title argument is not shown in the dialog, whose title is fixed. It is passed with the
     * record to the item listener, which is attached after show.
     */
    @SuppressLint("InflateParams")
    void showRecordingActions(String title, CallRecord record) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Choose an Item");
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View dialogViewer = layoutInflater.inflate(R.layout.dialog_list_item, null);

            ListView dayListView = (ListView) dialogViewer.findViewById(R.id.listView1);
            OutgoingRecordingListAdapter dayAdapter = new OutgoingRecordingListAdapter(this, this, R.layout.dialog, dayOptions);
            dayListView.setAdapter(dayAdapter);
            // A zero cache colour hint makes the list draw scrolled rows without a solid
            // background behind them.
            dayListView.setCacheColorHint(0);
            dayListView.requestFocus(0);

            dialogBuilder.setView(dialogViewer).setNegativeButton("Cancel", this);

            dialog = dialogBuilder.create();
            dialog.show();

            dayListView.setOnItemClickListener(new OutgoingRecordingActionListener(this, title, record));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The password check and the follow-up action are left to OutgoingPasswordDialogListener with
     * requestedAction. This method returns false in every case, including when building the dialog
     * throws.
     */
    @SuppressLint("InflateParams")
    boolean requestAdminPassword(final int requestedAction) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(" Admin Password");
            LayoutInflater mInflater = LayoutInflater.from(this);
            View passwordDialog = mInflater.inflate(R.layout.password_alert_recording_playlist, null);
            final EditText passwordInput = (EditText) passwordDialog.findViewById(R.id.editText_password);
            passwordCheckBox = (CheckBox) passwordDialog.findViewById(R.id.checkBox_password);

            builder.setView(passwordDialog);
            builder.setPositiveButton("Ok", new OutgoingPasswordDialogListener(this, passwordInput, requestedAction));
            builder.setNegativeButton("Cancel", new OutgoingDialogDismissListener(this));

            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param date short day name such as "Mon"
     * @return the full day name, or the input unchanged if it is not a short day name
     */
    String getFullDayName(String date) {
        if (date.equals("Mon")) {
            date = "Monday";
        } else if (date.equals("Tue")) {
            date = "Tuesday";
        } else if (date.equals("Wed")) {
            date = "Wednesday";
        } else if (date.equals("Thu")) {
            date = "Thursday";
        } else if (date.equals("Fri")) {
            date = "Friday";
        } else if (date.equals("Sat")) {
            date = "Saturday";
        } else if (date.equals("Sun")) {
            date = "Sunday";
        }
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    public ArrayList loadRecordings() {
        ArrayList list = new ArrayList();
        Calendar calendar;
        SimpleDateFormat simpleDateFormat;
        for (int index = 0; index < 7; index++) {
            // A fresh Calendar on each pass means each offset is counted from today, not added to
            // the previous pass.
            calendar = Calendar.getInstance();
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            if (index == 0) {
                // Today's rows get an empty label. The start and end dates are equal, and the
                // query uses only startDate.
                loadRecordingsForDate(simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), "", list);
            } else if (index == 1) {
                calendar.add(Calendar.DAY_OF_MONTH, -index);
                loadRecordingsForDate(simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), "Yesterday", list);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -index);
                loadRecordingsForDate(simpleDateFormat.format(calendar.getTime()), simpleDateFormat.format(calendar.getTime()), getFullDayName(new SimpleDateFormat("E").format(calendar.getTime())), list);
            }
        }
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The cut-off is the same day as index 6 of the loop. A Date that begins with that day's
        // text compares greater than the bare date, so such a row stays with its day query and is
        // not listed twice.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        loadRecordingsBefore(simpleDateFormat.format(calendar.getTime()), list);

        return list;
    }

    /**
     * LIKE with a trailing % matches rows whose Date text starts with startDate, so any time
     * written after the date still matches. Each row's display date is headerLabel, while the raw
     * value goes into storedDate. A row that fails to map is logged when AppState.enabled is set
     * and then skipped, and the cursor still advances.
     */
    public void loadRecordingsForDate(String startDate, String endDate, String headerLabel, ArrayList list) {
        try {

            SQLiteDatabase sqLiteDatabase = new CallRecordDatabaseHelper(getApplicationContext()).getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT *" + " FROM "
                    + "ContactInfoForOutgoingCall WHERE Date LIKE '" + startDate + "%'  ORDER BY ContactId DESC", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int rowIndex = 0; rowIndex < cursor.getCount(); rowIndex++) {
                    try {
                        CallRecord callRecord = new CallRecord();
                        callRecord.setContactId(cursor.getInt(cursor
                                .getColumnIndex("ContactId")));
                        callRecord.setFileName(cursor.getString(cursor
                                .getColumnIndex("FileName")));
                        callRecord.setName(cursor.getString(cursor
                                .getColumnIndex("Name")));
                        callRecord.setNumber(cursor.getString(cursor
                                .getColumnIndex("Number")));
                        callRecord.setCallLabel(cursor.getString(cursor
                                .getColumnIndex("CallingTime")));
                        callRecord.setDuration(cursor.getString(cursor
                                .getColumnIndex("Duration")));
                        callRecord.setDate(headerLabel);
                        callRecord.setStoredDate(cursor.getString(cursor
                                .getColumnIndex("Date")));
                        callRecord.setSourceTable("ContactInfoForOutgoingCall");
                        callRecord.setSelected(false);
                        list.add(callRecord);
                    } catch (Exception e) {
                        if (AppState.enabled) {
                            Log.d("Error", e.getMessage());
                        }
                    }
                    cursor.moveToNext();
                }
            }
            // Reached for any row count, including zero. A failure while opening or querying goes
            // to the outer catch and leaves list with whatever was already added.
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            if (AppState.enabled) {
                Log.e(getClass().getName(), "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Unlike the per-day query, rows here are labelled with their own stored Date value, because
     * they fall outside the named days.
     */
    public void loadRecordingsBefore(String date, ArrayList list) {
        try {
            SQLiteDatabase sqLiteDatabase = new CallRecordDatabaseHelper(getApplicationContext()).getWritableDatabase();
            // The date is placed in quotes for the comparison with Date. Compared as text,
            // yyyy-MM-dd values sort in date order.
            date = "\"" + date + "\"";
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT *" + " FROM "
                    + "ContactInfoForOutgoingCall WHERE Date < " + date + " ORDER BY ContactId DESC", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int rowIndex = 0; rowIndex < cursor.getCount(); rowIndex++) {
                    try {
                        CallRecord callRecord = new CallRecord();
                        callRecord.setContactId(cursor.getInt(cursor.getColumnIndex("ContactId")));
                        callRecord.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                        callRecord.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        callRecord.setNumber(cursor.getString(cursor.getColumnIndex("Number")));
                        callRecord.setCallLabel(cursor.getString(cursor.getColumnIndex("CallingTime")));
                        callRecord.setDuration(cursor.getString(cursor.getColumnIndex("Duration")));
                        callRecord.setDate(cursor.getString(cursor.getColumnIndex("Date")));
                        callRecord.setStoredDate(cursor.getString(cursor.getColumnIndex("Date")));
                        callRecord.setSourceTable("ContactInfoForOutgoingCall");
                        callRecord.setSelected(false);
                        list.add(callRecord);
                    } catch (Exception e) {
                        if (AppState.enabled) {
                            Log.d("Error", e.getMessage());
                        }
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
            sqLiteDatabase.close();
        } catch (Exception e) {
            if (AppState.enabled) {
                Log.e(getClass().getName(), "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing. AlertDialog closes itself after a button press, so Cancel in the actions
     * dialog just dismisses it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    private RelativeLayout emptyLayout;
    /**
     * Stays 1 until onRestart adds its own empty text and then becomes 0, so onRestart adds that
     * text at most once.
     */
    private int emptyViewShown = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_incoming_recordin_list);
            recordings = loadRecordings();
            dayOptions = new String[]{"Play", "Delete", "Add to Contact", "Add to Favourites", "Call", "Share"};
            listView = (ListView) findViewById(R.id.listView_icoming_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no rows no adapter is created, so adapter stays null and onStart skips its notify.
        if (recordings.isEmpty()) {
            try {
                emptyLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
                textV = new TextView(this);
                textV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textV.setTextColor(Color.WHITE);
                textV.setText("List is empty");
                textV.setTextColor(Color.BLACK);
                textV.setPadding(2, 0, 0, 0);
                emptyLayout.addView(textV);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                adapter = new ContactCallRecordAdapter(this, R.layout.rowlayout_out_num, recordings);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set in both cases, so the list still reacts to taps if a later reload fills it.
        listView.setOnItemClickListener(new OutgoingRecordingItemClickListener(this));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when the previous list had rows. An empty list is left to onStart, which
        // runs after this.
        if (!recordings.isEmpty()) {
            try {
                recordings = loadRecordings();
                adapter = new ContactCallRecordAdapter(this, R.layout.rowlayout_out_num, recordings);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The field textV is non-null only if onCreate added its empty text, so this branch covers
        // a list that had rows at creation and is empty after the reload above. The local textV
        // below shadows the field, which therefore stays null.
        if (recordings.isEmpty() && textV == null && emptyViewShown == 1) {

            emptyLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
            TextView textV = new TextView(this);
            textV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textV.setPadding(2, 0, 0, 0);
            textV.setText("List is empty");
            textV.setTextColor(Color.BLACK);
            emptyLayout.addView(textV);
            emptyViewShown = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reassigns recordings and notifies the existing adapter, if there is one.
        recordings = loadRecordings();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Runs both when the window gains focus and when it loses it. The old list is cleared before a
     * new list and adapter replace it, so the old adapter has no rows left by then.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!recordings.isEmpty()) {
            recordings.clear();
            recordings = loadRecordings();
            adapter = new ContactCallRecordAdapter(this, R.layout.rowlayout_out_num, recordings);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
