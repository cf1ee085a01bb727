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

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.activity.selectedIndex = i;
        this.activity.showActionDialog();
    }
}
