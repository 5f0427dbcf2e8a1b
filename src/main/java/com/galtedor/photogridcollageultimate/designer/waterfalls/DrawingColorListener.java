package com.galtedor.photogridcollageultimate.designer.waterfalls;

import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.colorpicker.ColorPickerListener;

/**
 * Applies every color the picker reports straight to the drawing tool; opening the picker changes
 * nothing.
 */
class DrawingColorListener implements ColorPickerListener {
    final MainScreenWaterfallFrames frames;

    @Override
    public void onColorChanged(ColorPickerDialog dialog, int color) {
        this.frames.frameView.setDrawingColor(color);
    }
    @Override
    public void onPickerOpened(ColorPickerDialog dialog) {
    }

    DrawingColorListener(MainScreenWaterfallFrames activity) {
        super();
        this.frames = activity;
    }
}
