package com.pelnotia.callrec;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the raw recordings (.raw) that the encode screen lists.
 */
class RawFileFilter implements FileFilter {
    final TMSAppsEncodeMP3Activity activity;

    RawFileFilter(TMSAppsEncodeMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return file.getName().endsWith(".raw");
    }
}
