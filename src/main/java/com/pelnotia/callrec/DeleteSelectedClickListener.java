package com.pelnotia.callrec;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the delete button. Every record whose favourite flag is set is removed from the list,
 * from the table named by the activity, and from the recordings directory.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
    final TMSAppsDeleteActivity activity;
    CallRecordDatabaseHelper dbHelper = null;
    SQLiteDatabase db = null;

    DeleteSelectedClickListener(TMSAppsDeleteActivity tMSAppsDeleteActivity) {
        this.activity = tMSAppsDeleteActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (!this.activity.adapter.isEmpty()) {
            // Collects the file names of the marked records. Their slots in items are set to
            // null rather than removed, so indices do not shift during this scan.
            ArrayList<Object> arrayList = new ArrayList<>();
            ArrayList<CallRecord> arrayList2 = this.activity.adapter.items;
            for (int i = 0; i < arrayList2.size(); i++) {
                CallRecord callRecord = arrayList2.get(i);
                if (callRecord.getFavourite()) {
                    String fileName = callRecord.getFileName();
                    arrayList.add(fileName);
                    this.activity.items.set(i, null);
                }
            }
            // The second pass keeps the unmarked records in their original order.
            int size = this.activity.items.size();
            ArrayList<CallRecord> arrayList3 = new ArrayList<>();
            for (int i2 = 0; i2 < size; i2++) {
                CallRecord callRecord2 = (CallRecord) this.activity.items.get(i2);
                if (callRecord2 != null) {
                    arrayList3.add(callRecord2);
                }
            }
            try {
                // The adapter is rebuilt from the remaining records before any database or file
                // work, so the list changes even if a later delete fails.
                this.activity.adapter.clear();
                if (arrayList3.size() > 0) {
                    Iterator<CallRecord> it = arrayList3.iterator();
                    while (it.hasNext()) {
                        this.activity.adapter.add(it.next());
                    }
                }
                this.activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the two call tables are handled. Any other table name, or no marked record,
            // ends in the "Select item to delete" toast.
            if (arrayList.size() > 0 && this.activity.tableName.equals("ContactInfoForOutgoingCall")) {
                try {
                    for (int i3 = 0; i3 < arrayList.size(); i3++) {
                        String str = (String) arrayList.get(i3);
                        try {
                            // A helper and a writable database are opened for each file name and
                            // closed at the end of that iteration.
                            this.dbHelper = new CallRecordDatabaseHelper(this.activity.getApplicationContext());
                            this.db = this.dbHelper.getWritableDatabase();
                            this.db.execSQL("DELETE FROM ContactInfoForOutgoingCall WHERE FileName = ?", new Object[]{str});
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        try {
                            File file = new File(Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/Outgoing");
                            if (file != null) {
                                for (File file2 : file.listFiles()) {
                                    // Only the part after the last '/' is compared, so a stored
                                    // full path matches the bare name in the directory. For
                                    // example, "/x/Outgoing/rec1" gives "rec1". A name with no '/'
                                    // throws; the exception is logged and that file is kept.
                                    if (file2.isFile() && file2.getName().equals(str.substring(str.lastIndexOf("/")).substring(1))) {
                                        file2.delete();
                                    }
                                }
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        if (this.db != null) {
                            this.db.close();
                        }
                    }
                    // This toast is shown after the loop regardless of the outcome of each delete.
                    Toast.makeText(this.activity.getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                } catch (SQLException e4) {
                    e4.printStackTrace();
                }
            } else if (arrayList.size() <= 0 || !this.activity.tableName.equals("ContactInfoForIncomingCall")) {
                Toast.makeText(this.activity.getApplicationContext(), "Select item to delete", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    for (int i4 = 0; i4 < arrayList.size(); i4++) {
                        String str2 = (String) arrayList.get(i4);
                        System.out.println(str2);
                        try {
                            this.dbHelper = new CallRecordDatabaseHelper(this.activity.getApplicationContext());
                            this.db = this.dbHelper.getWritableDatabase();
                            // Here the row delete and the file delete share one try block, so a
                            // database failure also skips the file.
                            this.db.execSQL("DELETE FROM ContactInfoForIncomingCall WHERE FileName = ?", new Object[]{str2});
                            File file3 = new File(Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/Incoming");
                            if (file3 != null) {
                                for (File file4 : file3.listFiles()) {
                                    if (file4.isFile() && file4.getName().equals(str2.substring(str2.lastIndexOf("/")).substring(1))) {
                                        file4.delete();
                                    }
                                }
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        if (this.db != null) {
                            this.db.close();
                        }
                    }
                    Toast.makeText(this.activity.getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                } catch (SQLException e6) {
                    e6.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();
        }
    }
}
