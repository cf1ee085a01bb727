package com.pelnotia.callrec;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps the model in step with a direct checkbox click.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;

    CheckBoxClickListener(ContactListAdapter contactListAdapter) {
        this.adapter = contactListAdapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        ((ContactInfo) checkBox.getTag()).setSelected(checkBox.isChecked());
    }
}
