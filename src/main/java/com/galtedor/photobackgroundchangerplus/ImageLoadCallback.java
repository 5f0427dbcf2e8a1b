package com.galtedor.photobackgroundchangerplus;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.a.a.b.a.b;
import com.a.a.b.f.a;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;

class ImageLoadCallback implements a {
	final MainActivity activity;
	
    ImageLoadCallback(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void b(String imageUri, View view) {
		
	}
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		// Must be set before openSelectedImage, because the started screen reads it.
		SharedBitmap.bitmap =  loadedImage;
		activity.openSelectedImage(Uri.parse(imageUri));
	}
	@Override
	public void a(String imageUri, View view, b failReason) {

		
	}
	@Override
	public void a(String imageUri, View view) {

		
	}
}
