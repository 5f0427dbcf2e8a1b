/*
 * Loads an image from a picked Uri on a background thread, passes it with the sticker view's width
 * and height to BitmapUtils.scaleBitmap, then adds the result as a sticker on the UI thread; a
 * null result adds nothing.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.galtedor.photobackgroundchangerplus.util.BitmapUtils;
import com.galtedor.photogridcollageultimate.util.UriLoader;

class BitmapLoadTask extends AsyncTask<Uri, Integer, Bitmap> {
	final PasteActivity		activity;
	BitmapLoadTask(PasteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Bitmap doInBackground(Uri... params) {
		return decodeUri(params);
	}

	/**
	 * Only params[0] is read, so any further Uris passed to execute are ignored.
	 */
	protected Bitmap decodeUri(Uri... params) {
		Bitmap bm = UriLoader.loadBitmap(activity, params[0]);
		bm = BitmapUtils.scaleBitmap(bm, activity.stickerView.getWidth(), activity.stickerView.getHeight());
		return bm;
	}
	
	protected void onBitmapLoaded(Bitmap bm) {
		if (bm != null) {
			activity.addStickerFromBitmap(bm);
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		onBitmapLoaded(result);
	}
}
