/*
 * Sends each progress value unchanged to MainScreenShape's shapeView as its stroke width; only
 * onProgressChanged acts, so the start and stop of tracking do nothing.
 */
package com.galtedor.photogridcollageultimate.shapes;

import android.widget.SeekBar;

/**
 * Applies every progress change as the drawing stroke width, including changes made in code.
 */
class StrokeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenShape activity;

    StrokeSeekBarListener(MainScreenShape activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.shapeView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
