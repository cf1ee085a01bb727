package com.pelnotia.callrec;

import android.view.View;

class SearchShowClickListener implements View.OnClickListener {
    final TMSAppsPhoneContactActivity activity;

    SearchShowClickListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field is only shown, never cleared.
        this.activity.searchEditText.setVisibility(View.VISIBLE);
    }
}
