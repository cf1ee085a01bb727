package com.pelnotia.callrec;

import android.view.View;
import android.widget.CheckBox;

/**
 * A direct tap on the checkbox copies the new checked state into the selected flag of the tagged
 * record.
 */
class DeleteCheckBoxClickListener implements View.OnClickListener {
    final DeleteListAdapter adapter;

    DeleteCheckBoxClickListener(DeleteListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        ((CallRecord) checkBox.getTag()).setSelected(checkBox.isChecked());
    }
}
