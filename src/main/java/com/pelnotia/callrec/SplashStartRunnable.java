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
            // Opens the main screen. This runnable does not finish the splash screen.
            this.screen.startActivity(new Intent(this.screen, TMSAppsMainActivity.class));
        } catch (Exception e) {
            // A failed start is only logged.
            e.printStackTrace();
        }
    }
}
