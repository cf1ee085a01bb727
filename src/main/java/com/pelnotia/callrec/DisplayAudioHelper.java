/*
 * Static screen helpers: one sizes the ad container from the screen size class, and two switch the
 * speakerphone through AudioManager. setAdContainerHeight needs an activity whose layout holds a
 * frmAdContainer FrameLayout with margin layout params. It creates an instance only to reach the
 * private isLargeScreen check.
 */
package com.pelnotia.callrec;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DisplayAudioHelper {
	public static void setAdContainerHeight(Activity activity){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		DisplayAudioHelper helper=new DisplayAudioHelper();
		int height;
		FrameLayout adPanel =  (FrameLayout)activity.findViewById(R.id.frmAdContainer);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) adPanel.getLayoutParams();
		if(helper.isLargeScreen(activity)){
			// Sizes in dp are turned into pixels and truncated: at density 1.5, a large screen
			// gets 150 px and any other gets 90 px.
			height=(int)(100*displayMetrics.density);
		}else{
			height=(int)(60*displayMetrics.density);
		}
		// The height is written into the panel's existing params object; setLayoutParams is not
		// called here.
		mlp.height=height;
		
	}
	
	/**
	 * Any exception, such as from a null AudioManager, is swallowed, so callers get no sign of
	 * failure; the same holds for disableSpeakerphone.
	 */
	public static void enableSpeakerphone(Context context){
		try {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setSpeakerphoneOn(true);
		} catch(Exception e) {
		}
	}     
	
	
	public static void disableSpeakerphone(Context context) {
		try {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setSpeakerphoneOn(false);
		} catch(Exception e) {
		}

	}	
	
	/**
	 * Only the large and xlarge sizes return true. Small, normal and any other size return
	 * false.
	 */
	private boolean isLargeScreen(Activity activity){
		boolean isLargeScreen=false;
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			isLargeScreen=false;	
	    }	    
	    else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
	    	isLargeScreen=false;	
	    	}
	    else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isLargeScreen=true;
	    }
	    else if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            isLargeScreen=true;
	    }
		return isLargeScreen;
		
	}

}
