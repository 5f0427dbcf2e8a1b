/*
 * Writes bitmaps under the public Pictures folder. getCollageDirectory names the folder,
 * saveBitmap creates it, picks a time-stamped name and reports the outcome with a toast, and
 * writePng performs the PNG write that saveBitmap and the crop screen share.
 */
package com.galtedor.photobackgroundchangerplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

	/**
	 * Saved collages and edited photos live here, inside the pictures folder.
	 */
	public static File getCollageDirectory() {
		// This only builds the path; the folder may not exist until saveBitmap calls mkdirs.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoCollages");
	}

	/**
	 * Writes the bitmap as a PNG named by the current time and tells the user where it went.
	 * Returns the file, or null when it could not be written.
	 */
	public static File saveBitmap(Context context, Bitmap bitmap) {
		File folder = getCollageDirectory();
		folder.mkdirs();
		// The millisecond stamp gives successive saves separate files.
		File file = new File(folder, "photo_" + System.currentTimeMillis() + ".png");
		if (!writePng(bitmap, file)) {
			Toast.makeText(context, "Could not save the photo", Toast.LENGTH_SHORT).show();
			return null;
		}
		Toast.makeText(context, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
		return file;
	}

	/**
	 * Writes the bitmap to the file as a PNG; false when it could not be written.
	 */
	public static boolean writePng(Bitmap bitmap, File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
