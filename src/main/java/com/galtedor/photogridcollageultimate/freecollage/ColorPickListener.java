/*
 * Receives the color picker dialog's result and applies the chosen color to the collage view's
 * freehand drawing.
 */
package com.galtedor.photogridcollageultimate.freecollage;

import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.colorpicker.ColorPickerListener;

class ColorPickListener implements ColorPickerListener {

    final MainScreenFreeCollage collage;

    ColorPickListener(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    /**
     * Cancelling does nothing, so the drawing color that was in effect before the dialog opened
     * stays unchanged.
     */
    @Override
    public void onCancel(ColorPickerDialog dialog) {
        //cancel
    }

    @Override
    public void onColorSelected(ColorPickerDialog dialog, int color) {
        collage.shapeView.setDrawingColor(color);
    }
}
