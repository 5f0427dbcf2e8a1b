/*
 * Applies a color chosen in the color picker dialog as the drawing color of the main screen's
 * frame view.
 */
package com.galtedor.photogridcollageultimate.frames;

import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.colorpicker.ColorPickerListener;

class ColorChangeListener implements ColorPickerListener {
    final MainScreenFrame mainScreenFrame;

    ColorChangeListener(final MainScreenFrame mainScreenFrame) {
        this.mainScreenFrame = mainScreenFrame;
    }

    /**
     * Cancelling the dialog keeps the current drawing color.
     */
    @Override
    public void onCancel(ColorPickerDialog colorPickerDialog) {
    }

    @Override
    public void onColorSelected(ColorPickerDialog colorPickerDialog, int newColor) {
        this.mainScreenFrame.frameView.setDrawingColor(newColor);
    }
}
