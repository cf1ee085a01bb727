/*
 * Closes the delete screen when the button is clicked, by finishing the activity it was built
 * with.
 */
package com.pelnotia.callrec;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TMSAppsDeleteActivity activity;

    CancelClickListener(TMSAppsDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
