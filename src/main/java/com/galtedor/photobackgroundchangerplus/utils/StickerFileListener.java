/*
 * The effects strip calls this with the tapped item's file.
 */
package com.galtedor.photobackgroundchangerplus.utils;

import java.io.File;

/**
 * Receives the file chosen in the effects strip.
 */
public interface StickerFileListener {
	void onStickerFileSelected(File file);
}
