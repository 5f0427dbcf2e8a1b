/*
 * Initialises the Universal Image Loader singleton with default settings when the process starts,
 * before any activity is created.
 */
package com.galtedor.photobackgroundchangerplus;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Configures Universal Image Loader once, before any screen calls it.
 */
public class PhotoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// The default configuration is built from the application context, which lives as long as
		// the process.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
