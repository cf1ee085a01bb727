/*
 * Stores the tapped row position as the activity's selectedIndex before opening the action dialog,
 * so the later action handler reads the contact at that index.
 */
package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final TMSAppsIgnoreContactActivity activity;

    ContactItemClickListener(TMSAppsIgnoreContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.selectedIndex = position;
        this.activity.showActionDialog();
    }
}
