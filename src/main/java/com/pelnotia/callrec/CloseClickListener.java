package com.pelnotia.callrec;

import android.view.View;

/**
 * Closes the picker with no save and no setResult call here.
 */
class CloseClickListener implements View.OnClickListener {
    final TMSAppsPhoneContactActivity activity;

    CloseClickListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
