/*
 * Runs one encode of inputPath into outputPath through the activity's static encoder calls. It
 * then hands the outcome to one of three runnables on the UI thread: success, failure or error.
 */
package com.pelnotia.callrec;

class EncodeTask implements Runnable {
    final TMSAppsEncodeMP3Activity activity;
    private final String inputPath;
    private final String outputPath;

    EncodeTask(TMSAppsEncodeMP3Activity activity, String inputPath, String outputPath) {
        this.activity = activity;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        try {
            // The last argument is the activity's bitrate level times ten, so level 1 gives 10 and
            // level 5 gives 50.
            TMSAppsEncodeMP3Activity.initEncoder(1, 16000, 128, 1, 2, this.activity.bitrateLevel * 10);
            if (TMSAppsEncodeMP3Activity.encodeFile(this.inputPath, this.outputPath) == 0) {
                this.activity.runOnUiThread(new EncodeSuccessRunnable(this));
            } else {
                this.activity.runOnUiThread(new EncodeFailureRunnable(this));
            }
            // destroyEncoder runs after either result but is skipped if an exception is thrown
            // before it.
            TMSAppsEncodeMP3Activity.destroyEncoder();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new EncodeErrorRunnable(this));
        }
    }
}
