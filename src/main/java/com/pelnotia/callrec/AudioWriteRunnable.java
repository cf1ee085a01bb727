package com.pelnotia.callrec;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes raw samples from audioRecord to the file until isRecording turns false.
 */
class AudioWriteRunnable implements Runnable {
    final TMSAppsRecordAudioService service;
    private final File file;

    AudioWriteRunnable(TMSAppsRecordAudioService service, File file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public void run() {
        DataOutputStream outputstream = null;
        try {
            outputstream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(this.file)));
            while (this.service.isRecording) {
                int samplesReadCount = this.service.audioRecord.read(this.service.audioBuffer, 0, this.service.audioBuffer.length);
                // A negative read result, an error code, writes nothing and the loop reads again.
                for (int i = 0; i < samplesReadCount; i++) {
                    // DataOutputStream writes big-endian, two bytes per sample.
                    outputstream.writeShort(this.service.audioBuffer[i]);
                }
            }
        } catch (IOException e) {
            // a write error ends recording; the stream is still flushed and closed below
        } finally {
            if (outputstream != null) {
                try {
                    // Flush is in its own try so close still runs when flush fails.
                    outputstream.flush();
                } catch (IOException e) {
                } finally {
                    try {
                        outputstream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
