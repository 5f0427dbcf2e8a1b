/*
 * Computes one factor from the tighter of the two bounds and lets createScaledBitmap resample the
 * image with filtering.
 */
package com.galtedor.photobackgroundchangerplus.util;

import android.graphics.Bitmap;

public class BitmapUtils {

	/**
	 * Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio; e.g. 400x200
	 * in 100x100 gives 100x50. A null bitmap or an empty bound gives the bitmap back unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		if (bitmap == null || maxWidth <= 0 || maxHeight <= 0)
			return bitmap;
		// The factor can exceed 1, so small bitmaps are enlarged: 50x50 in 100x100 gives 100x100.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		// The minimum of 1 keeps a thin side from rounding to zero. For example, 1000x1 in 100x100
		// scales by 0.1 and gives 100x1.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
