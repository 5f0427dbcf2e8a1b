/*
 * Sets the frame view's stroke width from the seek bar, using the raw progress value as the width.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
    final MainScreenFrame mainScreenFrame;

    StrokeWidthListener(final MainScreenFrame mainScreenFrame) {
        this.mainScreenFrame = mainScreenFrame;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Runs on every change, whether or not the user made it, e.g. progress 12 sets width 12.
        this.mainScreenFrame.frameView.setStrokeWidth(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
