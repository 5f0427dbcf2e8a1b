/*
 * Applies the color chosen in the color picker dialog as the sticker view's drawing color;
 * cancelling the dialog leaves the current color as it was.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.colorpicker.ColorPickerListener;

class ColorPickListener implements ColorPickerListener {
	final PasteActivity		activity;

	ColorPickListener(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(ColorPickerDialog dlg) {
	}

	@Override
	public void onColorSelected(ColorPickerDialog dlg, int selectedColor) {
		activity.stickerView.setDrawingColor(selectedColor);
	}

}
