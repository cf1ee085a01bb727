/*
 * Toggles the selection of every row on the delete screen, using the activity's allSelected flag,
 * and relabels its deleteAllButton to match.
 */
package com.pelnotia.callrec;

import android.view.View;
import android.widget.Toast;

class SelectAllClickListener implements View.OnClickListener {
    final TMSAppsDeleteActivity activity;

    SelectAllClickListener(TMSAppsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.adapter.isEmpty()) {
            // When allSelected is true, a click selects every row, clears the flag and shows
            // "Unselect all". When it is false, a click deselects every row, sets the flag and
            // shows "Select all". An empty list leaves the flag unchanged.
            if (this.activity.allSelected) {
                this.activity.selectAll();
                this.activity.allSelected = false;
                this.activity.deleteAllButton.setText("Unselect all");
            } else {
                this.activity.deselectAll();
                this.activity.allSelected = true;
                this.activity.deleteAllButton.setText("Select all");
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "List is empty", Toast.LENGTH_SHORT).show();
        }
    }
}
