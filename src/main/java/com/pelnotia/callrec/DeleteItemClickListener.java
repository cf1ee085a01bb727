package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Tapping a row on the delete screen flips the row's checkbox and the record's selected flag
 * together, so the flag always matches what is shown.
 */
class DeleteItemClickListener implements AdapterView.OnItemClickListener {
    final TMSAppsDeleteActivity activity;

    DeleteItemClickListener(TMSAppsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
            // The adapter stores the row's CallRecord as the checkbox tag. Any failure is logged
            // and the tap is ignored.
            CallRecord callRecord = (CallRecord) checkBox.getTag();
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                callRecord.setSelected(false);
            } else {
                checkBox.setChecked(true);
                callRecord.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
