package com.pelnotia.callrec;

/**
 * Exception path. It only closes the progress dialog and shows no message.
 */
class EncodeErrorRunnable implements Runnable {
    final EncodeTask encodeTask;

    EncodeErrorRunnable(EncodeTask encodeTask2) {
        this.encodeTask = encodeTask2;
    }

    @Override
    public void run() {
        this.encodeTask.activity.progressDialog.dismiss();
    }
}
