/*
 * Receives the picker's outcome, and both calls pass the dialog that produced it.
 */
package com.galtedor.colorpicker;

/**
 * Told the colour picked with OK, or that the dialog was cancelled.
 */
public interface ColorPickerListener {

    void onColorSelected(ColorPickerDialog dialog, int color);

    void onCancel(ColorPickerDialog dialog);
}
