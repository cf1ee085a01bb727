package com.pelnotia.callrec;

import java.io.File;

/**
 * Drains the shared encode queue. rawFileQueue holds source paths and mp3FileQueue the targets
 * at the same index, so both lists must stay in step.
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
                String fileFrom = AppState.rawFileQueue.get(0);
                String fileTo = AppState.mp3FileQueue.get(0);
                TMSAppsRecordAudioService.initEncoder(1, 16000, 128, 1, 2, this.service.quality);
                TMSAppsRecordAudioService.encodeFile(fileFrom, fileTo);
                TMSAppsRecordAudioService.destroyEncoder();
                // The raw source is deleted only after encoding, and queue entries are removed
                // after that.
                new File(fileFrom).delete();
                AppState.rawFileQueue.remove(0);
                AppState.mp3FileQueue.remove(0);
                if (AppState.rawFileQueue.size() <= 0) {
                    AppState.pending = false;
                    AppState.rawFileQueue.clear();
                    AppState.mp3FileQueue.clear();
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
