/*
 * Sends each seek bar position straight to the waterfall frame view as its stroke width, whatever
 * fromUser says. The progress value is used as it is, so the seek bar's range is the stroke
 * width's range.
 */
package com.galtedor.photogridcollageultimate.designer.waterfalls;

import android.widget.SeekBar;

/**
 * Applies every progress change as the drawing stroke width, including changes made in code.
 */
class StrokeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenWaterfallFrames activity;

    StrokeSeekBarListener(MainScreenWaterfallFrames activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.frameView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
