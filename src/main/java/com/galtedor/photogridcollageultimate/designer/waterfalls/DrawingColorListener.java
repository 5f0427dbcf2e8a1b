package com.galtedor.photogridcollageultimate.designer.waterfalls;

import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.colorpicker.ColorPickerListener;

/**
 * Applies the picked color straight to the drawing tool; cancelling the picker changes nothing.
 */
class DrawingColorListener implements ColorPickerListener {
    final MainScreenWaterfallFrames frames;

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        this.frames.frameView.setDrawingColor(color);
    }
    @Override
    public void onCancel(ColorPickerDialog dialog) {
    }

    DrawingColorListener(MainScreenWaterfallFrames activity) {
        super();
        this.frames = activity;
    }
}
