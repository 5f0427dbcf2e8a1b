/*
 * Receives the result of an image load that MainActivity starts for a remote gallery pick. On
 * success, the decoded bitmap is stored in the shared static slot and the activity is asked to
 * open the image by its URI. Cancel, failure and start events do nothing, so no screen opens for
 * them.
 */
package com.galtedor.photobackgroundchangerplus;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;

class ImageLoadCallback implements ImageLoadingListener {
	final MainActivity activity;
	
    ImageLoadCallback(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		SharedBitmap.bitmap =  loadedImage;
		activity.openSelectedImage(Uri.parse(imageUri));
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

		
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {

		
	}
}
