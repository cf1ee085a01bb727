/*
 * Caches the child views of one delete-list row, so the adapter can rebind a recycled row without
 * looking the views up again.
 */
package com.pelnotia.callrec;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DeleteRowHolder {
    final DeleteListAdapter adapter;
    CheckBox checkBox;
    ImageView iconView;
    TextView nameText;
    TextView numberText;
    TextView durationText;
    TextView timeText;

    DeleteRowHolder(DeleteListAdapter adapter) {
        this.adapter = adapter;
    }
}
