package com.pelnotia.callrec;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher screen: it posts SplashStartRunnable, which opens the main screen.
 */
public class TMSAppsSplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler().post(new SplashStartRunnable(this));
    }
}
