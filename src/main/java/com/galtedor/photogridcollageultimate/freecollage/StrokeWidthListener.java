/*
 * Seek bar listener that sends every progress value straight to the collage view as its stroke
 * width, whether the user or the code changed it.
 */
package com.galtedor.photogridcollageultimate.freecollage;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {

    final MainScreenFreeCollage collage;

    StrokeWidthListener(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        collage.shapeView.setStrokeWidth(progress);
    }

    /**
     * Touch start and stop need no handling, because each intermediate value is applied as it
     * changes.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
