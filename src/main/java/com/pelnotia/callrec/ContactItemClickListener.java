package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the tapped row index before opening the action dialog. ContactActionClickListener reads
 * that index.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final TMSAppsIgnoreContactActivity activity;

    ContactItemClickListener(TMSAppsIgnoreContactActivity tMSAppsIgnoreContactActivity) {
        this.activity = tMSAppsIgnoreContactActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.selectedIndex = position;
        this.activity.showActionDialog();
    }
}
