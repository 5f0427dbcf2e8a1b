/*
 * Decodes a picked image off the UI thread and then opens it. doInBackground loads the bitmap from
 * the URI, scales it to the activity's screen size and stores it in the shared static slot.
 * onPostExecute then runs on the UI thread and hands off to the activity only when that slot is
 * non-null.
 */
package com.galtedor.photobackgroundchangerplus;

import android.net.Uri;
import android.os.AsyncTask;

import com.galtedor.photobackgroundchangerplus.util.BitmapUtils;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photogridcollageultimate.util.UriLoader;

class LoadImageTask extends AsyncTask<Uri, Integer, String> {
	final MainActivity activity;

	LoadImageTask(MainActivity activity) {
		this.activity = activity;
	}

	protected String decodeImage(Uri... params) {
		
		SharedBitmap.bitmap = BitmapUtils.scaleBitmap(UriLoader.loadBitmap(activity, params[0]), activity.screenWidth, activity.screenHeight);
		
		// The result string is always null; the bitmap is passed on through SharedBitmap instead.
		return null;
	}

	protected void onImageDecoded(String msg) {
		if(SharedBitmap.bitmap != null)
			activity.openSelectedImage(activity.selectedUri);
	}
	
	@Override
	protected String doInBackground(Uri... params) {
		return decodeImage(params);
	}

	// can use UI thread here
	@Override
	protected void onPostExecute(String msg) {
		onImageDecoded(msg);
	}
}
