/*
 * Posted to the UI thread when the encoder returns a nonzero result. It dismisses the progress
 * dialog and shows a long failure toast.
 */
package com.pelnotia.callrec;

import android.widget.Toast;

class EncodeFailureRunnable implements Runnable {
    final EncodeTask encodeTask;

    EncodeFailureRunnable(EncodeTask encodeTask) {
        this.encodeTask = encodeTask;
    }

    @Override
    public void run() {
        this.encodeTask.activity.progressDialog.dismiss();
        Toast.makeText(this.encodeTask.activity.getApplicationContext(), "Encoding failed.", Toast.LENGTH_LONG).show();
    }
}
