/*
 * Passes a color chosen in the color picker dialog to the activity's shape view as the brush
 * color. Cancelling the dialog leaves the current color unchanged.
 */
package com.galtedor.photogridcollageultimate.shapes;

import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.colorpicker.ColorPickerListener;

class DrawingColorListener implements ColorPickerListener {

    final MainScreenShape activity;

    DrawingColorListener(MainScreenShape mainScreenShape) {
        activity = mainScreenShape;
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {

    }

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        activity.shapeView.setDrawingColor(color);
    }
}
