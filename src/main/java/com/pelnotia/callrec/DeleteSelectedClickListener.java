/*
 * Works in three steps: collect the file names of the marked records, rebuild the adapter from the
 * records left over, then delete the matching database rows and recording files for the activity's
 * table one name at a time. The helper and connection fields are replaced for each name, and the
 * current connection is closed after that name is handled.
 */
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
 * Handles the delete button. Every record whose selected flag is set is removed from the list,
 * from the table named by the activity, and from the recordings directory.
 */
class DeleteSelectedClickListener implements View.OnClickListener {
    final TMSAppsDeleteActivity activity;
    CallRecordDatabaseHelper dbHelper = null;
    SQLiteDatabase db = null;

    DeleteSelectedClickListener(TMSAppsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.adapter.isEmpty()) {
            // Collects the file names of the marked records. Their slots in items are set to
            // null rather than removed, so indices do not shift during this scan.
            ArrayList<String> fileNames = new ArrayList<>();
            ArrayList<CallRecord> records = this.activity.adapter.items;
            for (int i = 0; i < records.size(); i++) {
                CallRecord callRecord = records.get(i);
                if (callRecord.getSelected()) {
                    String fileName = callRecord.getFileName();
                    fileNames.add(fileName);
                    this.activity.items.set(i, null);
                }
            }
            // The second pass keeps the non-null entries in their original order.
            int size = this.activity.items.size();
            ArrayList<CallRecord> remaining = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                CallRecord callRecord = this.activity.items.get(i);
                if (callRecord != null) {
                    remaining.add(callRecord);
                }
            }
            try {
                // The adapter is cleared and refilled rather than edited in place. A failure here
                // is only printed, and the database and file deletions still run.
                this.activity.adapter.clear();
                if (remaining.size() > 0) {
                    Iterator<CallRecord> it = remaining.iterator();
                    while (it.hasNext()) {
                        this.activity.adapter.add(it.next());
                    }
                }
                this.activity.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileNames.size() > 0 && this.activity.tableName.equals("ContactInfoForOutgoingCall")) {
                try {
                    for (int i = 0; i < fileNames.size(); i++) {
                        String fileName = fileNames.get(i);
                        try {
                            // A new helper and writable connection are opened for each name. A
                            // database error for one name is printed, and the file deletion for
                            // that name still runs.
                            this.dbHelper = new CallRecordDatabaseHelper(this.activity.getApplicationContext());
                            this.db = this.dbHelper.getWritableDatabase();
                            this.db.execSQL("DELETE FROM ContactInfoForOutgoingCall WHERE FileName = ?", new Object[]{fileName});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // listFiles returns null when the directory is missing or unreadable,
                            // and the resulting exception is caught, so no file is deleted for
                            // that name.
                            File dir = new File(Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/Outgoing");
                            if (dir != null) {
                                for (File file : dir.listFiles()) {
                                    // Only the last path segment of the stored name is compared.
                                    // For "/a/b/rec1" the substring from the last slash is
                                    // "/rec1", and dropping its first character gives "rec1". A
                                    // name with no slash gives substring(-1), which throws, so
                                    // that name is skipped.
                                    if (file.isFile() && file.getName().equals(fileName.substring(fileName.lastIndexOf("/")).substring(1))) {
                                        file.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (this.db != null) {
                            this.db.close();
                        }
                    }
                    // The message is shown after the loop whether or not each row and file was
                    // actually removed.
                    Toast.makeText(this.activity.getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (fileNames.size() <= 0 || !this.activity.tableName.equals("ContactInfoForIncomingCall")) {
                Toast.makeText(this.activity.getApplicationContext(), "Select item to delete", Toast.LENGTH_SHORT).show();
            } else {
                // Unlike the outgoing branch, the database delete and the file scan share one try
                // here, so a database error for a name also skips deleting its file.
                try {
                    for (int i = 0; i < fileNames.size(); i++) {
                        String fileName = fileNames.get(i);
                        System.out.println(fileName);
                        try {
                            this.dbHelper = new CallRecordDatabaseHelper(this.activity.getApplicationContext());
                            this.db = this.dbHelper.getWritableDatabase();
                            this.db.execSQL("DELETE FROM ContactInfoForIncomingCall WHERE FileName = ?", new Object[]{fileName});
                            File dir = new File(Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/Incoming");
                            if (dir != null) {
                                for (File file : dir.listFiles()) {
                                    if (file.isFile() && file.getName().equals(fileName.substring(fileName.lastIndexOf("/")).substring(1))) {
                                        file.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (this.db != null) {
                            this.db.close();
                        }
                    }
                    Toast.makeText(this.activity.getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An empty adapter only shows a message and changes nothing.
            Toast.makeText(this.activity.getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();
        }
    }
}
