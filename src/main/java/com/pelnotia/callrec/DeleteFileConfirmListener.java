/*
 * Positive button of the file delete confirmation. It removes the activity's selectedFile from
 * storage and, on success, drops it from the file list and refreshes the list.
 */
package com.pelnotia.callrec;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteFileConfirmListener implements DialogInterface.OnClickListener {

    final TMSAppsEncodeMP3Activity activity;

    DeleteFileConfirmListener(TMSAppsEncodeMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the file is already gone, nothing happens and no message is shown.
        if (this.activity.selectedFile.exists()) {
            if (this.activity.selectedFile.delete()) {
                Toast.makeText(this.activity.getApplicationContext(), "File Delete Successfully.", Toast.LENGTH_SHORT).show();
                if (this.activity.fileAdapter != null) {
                    // Removal matches on File equality, that is, the same abstract path.
                    this.activity.fileAdapter.files.remove(this.activity.selectedFile);
                    this.activity.fileAdapter.notifyDataSetChanged();
                    // selectedFile is cleared only when an adapter exists.
                    this.activity.selectedFile = null;
                    return;
                }
                return;
            }
            Toast.makeText(this.activity.getApplicationContext(), "Failed to Delete File.", Toast.LENGTH_SHORT).show();
        }
    }
}
