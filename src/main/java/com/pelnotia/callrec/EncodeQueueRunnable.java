package com.pelnotia.callrec;

import java.io.File;

/**
 * Drains the shared encode queue. contactItems holds source paths and fileItems the targets at the
 * same index, so both lists must stay in step.
 */
class EncodeQueueRunnable implements Runnable {
    final TMSAppsRecordAudioService service;

    EncodeQueueRunnable(TMSAppsRecordAudioService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // pending is cleared when the queue empties, or after an exception (such as an empty queue
        // at start), so the next recording starts a new run.
        AppState.pending = true;
        while (true) {
            try {
                String fileFrom = (String) AppState.contactItems.get(0);
                String fileTo = (String) AppState.fileItems.get(0);
                TMSAppsRecordAudioService.initEncoder(1, 16000, 128, 1, 2, this.service.quality);
                TMSAppsRecordAudioService.encodeFile(fileFrom, fileTo);
                TMSAppsRecordAudioService.destroyEncoder();
                // The raw source is deleted only after encoding, and queue entries are removed
                // after that.
                new File(fileFrom).delete();
                AppState.contactItems.remove(0);
                AppState.fileItems.remove(0);
                if (AppState.contactItems.size() <= 0) {
                    AppState.pending = false;
                    AppState.contactItems.clear();
                    AppState.fileItems.clear();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppState.pending = false;
                return;
            }
        }
    }
}
