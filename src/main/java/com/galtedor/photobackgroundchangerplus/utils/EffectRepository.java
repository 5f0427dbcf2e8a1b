/*
 * Names the CutPieces folder under the public Pictures folder and lists every file it holds,
 * unfiltered and in listFiles order.
 */
package com.galtedor.photobackgroundchangerplus.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cut pieces saved by the crop screen, offered in the paste screen's effects strip.
 */
public class EffectRepository {

	public static File getEffectsDirectory() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CutPieces");
	}

	/**
	 * A new list on each call, so callers may add to it.
	 */
	public static List getEffects() {
		List effects = new ArrayList();
		// listFiles returns null until the folder exists, for example before the crop screen first
		// creates it, and the list is then empty.
		File[] files = getEffectsDirectory().listFiles();
		if (files != null)
			effects.addAll(Arrays.asList(files));
		return effects;
	}
}
