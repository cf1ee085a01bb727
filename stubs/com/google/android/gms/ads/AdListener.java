// Stand-in for the ad service's AdListener (Google Mobile Ads): no ad is ever served, so no
// callback is ever made; subclasses override what they listen to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
