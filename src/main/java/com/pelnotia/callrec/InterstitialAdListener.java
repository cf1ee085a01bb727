package com.pelnotia.callrec;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial ad callbacks: when the ad is closed, the screen chosen from the menu is opened.
 */
class InterstitialAdListener extends AdListener {

    private Context context;
    final TMSAppsMainActivity activity;

    InterstitialAdListener(Context context, TMSAppsMainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.openPendingScreen();
    }
}
