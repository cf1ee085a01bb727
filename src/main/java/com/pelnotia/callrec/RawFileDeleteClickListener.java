/*
 * Delete button of one file row. It stores the row's File as the activity's selectedFile, then
 * calls confirmDelete. The position is fixed when the row is bound.
 */
package com.pelnotia.callrec;

import android.view.View;

import java.io.File;

class RawFileDeleteClickListener implements View.OnClickListener {

    final RawFileAdapter adapter;
    private final int position;

    RawFileDeleteClickListener(RawFileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.selectedFile = (File) this.adapter.files.get(this.position);
        this.adapter.activity.confirmDelete();
    }
}
