/*
 * Posted to the UI thread when the encoder returns zero. It dismisses the progress dialog and
 * shows a short success toast.
 */
package com.pelnotia.callrec;

import android.widget.Toast;

class EncodeSuccessRunnable implements Runnable {
    final EncodeTask encodeTask;

    EncodeSuccessRunnable(EncodeTask encodeTask) {
        this.encodeTask = encodeTask;
    }

    @Override
    public void run() {
        this.encodeTask.activity.progressDialog.dismiss();
        Toast.makeText(this.encodeTask.activity.getApplicationContext(), "Encoded successfully.", Toast.LENGTH_SHORT).show();
    }
}
