package com.galtedor.colorpicker;

/**
 * Layout resource ids of the color picker.
 */
public final class ColorPickerIds {

	/**
	 * Compile-time constants, so callers inline these values and must be recompiled if one
	 * changes.
	 */
	public static final int ambilwarna_dialog		 		= 0x7f030029;
	public static final int ambilwarna_pref_widget 			= 0x7f03002a;
}
