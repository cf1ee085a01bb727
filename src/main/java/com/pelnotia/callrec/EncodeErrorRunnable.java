/*
 * Posted to the UI thread when encoding throws. It only dismisses the progress dialog and shows no
 * message.
 */
package com.pelnotia.callrec;

class EncodeErrorRunnable implements Runnable {
    final EncodeTask encodeTask;

    EncodeErrorRunnable(EncodeTask encodeTask) {
        this.encodeTask = encodeTask;
    }

    @Override
    public void run() {
        this.encodeTask.activity.progressDialog.dismiss();
    }
}
