/*
 * Encode button of one file row. It stores the row's File as the activity's selectedFile, then
 * shows the activity's dialog with id 101.
 */
package com.pelnotia.callrec;

import android.view.View;

import java.io.File;

class RawFileEncodeClickListener implements View.OnClickListener {
    final RawFileAdapter adapter;
    private final int position;

    RawFileEncodeClickListener(RawFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.selectedFile = (File) this.adapter.files.get(this.position);
        this.adapter.activity.showDialog(101);
    }
}
