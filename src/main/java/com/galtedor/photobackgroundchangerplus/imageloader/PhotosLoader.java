/*
 * Runs on the loader's pool and skips the request if its view has moved on. Otherwise it decodes
 * the bitmap, caches it under its url even when it is null, and, after a second check, posts a
 * BitmapDisplayer to the handler. Any throwable is printed and swallowed, leaving the placeholder
 * in place.
 */
package com.galtedor.photobackgroundchangerplus.imageloader;

import android.graphics.Bitmap;

//Task for the queue
class PhotosLoader implements Runnable {
	ImageToLoad photoToLoad;
	final ImageLoader imageLoader;

	PhotosLoader(ImageLoader imageLoader,ImageToLoad photoToLoad) {
		this.imageLoader=imageLoader;
		this.photoToLoad = photoToLoad;
	}

	public void run() {
		try {
			if (!imageLoader.imageViewReused(photoToLoad)) {
				Bitmap bmp = imageLoader.decodeBitmap(photoToLoad.url);
				imageLoader.memoryCache.put(photoToLoad.url, bmp);
			
				// Decoding can be slow, so the view is checked again before anything is shown.
				if (!imageLoader.imageViewReused(photoToLoad)) {
					BitmapDisplayer bd= new BitmapDisplayer(imageLoader,bmp, photoToLoad);
					imageLoader.handler.post(bd);
				}
			}

		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
