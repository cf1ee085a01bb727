/*
 * List item click handler with an empty body, so taps on the rows it is attached to start no
 * action here.
 */
package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;

class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    final TMSAppsEncodeMP3Activity activity;

    NoOpItemClickListener(TMSAppsEncodeMP3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
