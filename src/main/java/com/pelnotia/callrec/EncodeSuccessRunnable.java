package com.pelnotia.callrec;

import android.widget.Toast;

/**
 * Runs on the UI thread. It closes the progress dialog and shows a short success toast.
 */
class EncodeSuccessRunnable implements Runnable {
    final EncodeTask encodeTask;

    EncodeSuccessRunnable(EncodeTask encodeTask2) {
        this.encodeTask = encodeTask2;
    }

    @Override
    public void run() {
        this.encodeTask.activity.progressDialog.dismiss();
        Toast.makeText(this.encodeTask.activity.getApplicationContext(), "Encoded successfully.", Toast.LENGTH_SHORT).show();
    }
}
