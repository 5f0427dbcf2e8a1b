/*
 * A single static slot, so each screen that sets it replaces the previous photo.
 */
package com.galtedor.photobackgroundchangerplus.util;

import android.graphics.Bitmap;

/**
 * The photo handed from the main screen to the screen it opens (paste, crop).
 */
public class SharedBitmap {
	public static Bitmap bitmap;
}
