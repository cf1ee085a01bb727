package com.pelnotia.callrec;

import android.content.Intent;

class SplashStartRunnable implements Runnable {
    final TMSAppsSplashScreen screen;

    SplashStartRunnable(TMSAppsSplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            // Opens the main screen and finishes the splash screen, so Back does not return to it.
            this.screen.startActivity(new Intent(this.screen, TMSAppsMainActivity.class));
            this.screen.finish();
        } catch (Exception e) {
            // A failed start is only logged.
            e.printStackTrace();
        }
    }
}
