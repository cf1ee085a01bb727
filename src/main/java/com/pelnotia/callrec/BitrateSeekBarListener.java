/*
 * Keeps the activity's bitrateLevel and a label in step with a seek bar, updating both on every
 * progress change, whether it comes from the user or from code.
 */
package com.pelnotia.callrec;

import android.widget.SeekBar;
import android.widget.TextView;

class BitrateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TMSAppsEncodeMP3Activity activity;
    private final TextView label;

    BitrateSeekBarListener(TMSAppsEncodeMP3Activity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is raised to 1, so the level is never zero: 0 and 1 both show "1", while 7
        // shows "7".
        if (progress == 0) {
            this.activity.bitrateLevel = 1;
        } else {
            this.activity.bitrateLevel = progress;
        }
        this.label.setText(String.valueOf(this.activity.bitrateLevel));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
