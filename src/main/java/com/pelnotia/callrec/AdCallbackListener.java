package com.pelnotia.callrec;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Ad event callbacks that take no action; every error code ends in the default branch.
 */
public class AdCallbackListener extends AdListener{

	private Context context;

	public AdCallbackListener(Context _context){
		context=_context;
	}

	@Override
	public void onAdClosed() {
		// Called when the ad is closed.
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		switch (errorCode){
		default:
			break;
		}
	}

	@Override
	public void onAdLeftApplication() {
		// Called when the user leaves the app by touching an ad.
	}

	@Override
	public void onAdLoaded() {
		// Called when an ad finishes loading.
	}

	@Override
	public void onAdOpened() {
		// Called when an ad opens.
	}

}
