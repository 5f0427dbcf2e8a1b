/*
 * Reads the collage folder into photos once, in onCreate. A GridView adapter then shows each file
 * as a square, centre-cropped cell a third of the screen wide, and the app's ImageLoader, created
 * for that cell size, loads the image. Files saved later appear only when the screen is created
 * again.
 */
package com.galtedor.photobackgroundchangerplus.photoviewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.imageloader.ImageLoader;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View Photos: a grid of the PNG and JPG files in the collage folder, in name order.
 */
public class PhotoGridScreen extends Activity {
	/** As android:numColumns in the layout. */
	private static final int COLUMNS = 3;

	List<File> photos = new ArrayList<File>();
	ImageLoader imageLoader;
	int cellSize;

	private void readPhotos() {
		// listFiles returns null when the folder is missing or unreadable, and the grid then stays
		// empty.
		File[] files = BitmapSaver.getCollageDirectory().listFiles();
		if (files == null)
			return;
		for (File file : files) {
			// Lower-casing the name lets .PNG, .JPG and .JPEG match as well.
			String name = file.getName().toLowerCase();
			if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))
				photos.add(file);
		}
		// File order compares paths, and all these files share one folder. For BitmapSaver's
		// equal-length time-stamped names, this puts them in save order.
		Collections.sort(photos);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_grid);

		// Integer division drops the remainder; for example, 1080 px gives 360 px cells, and 1081
		// px also gives 360.
		cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
		// Created here, on the UI thread, whose looper shows the loaded images.
		imageLoader = new ImageLoader(this, cellSize, cellSize);
		readPhotos();

		GridView grid = (GridView) findViewById(R.id.gridview_photos);
		grid.setAdapter(new PhotoAdapter());
	}

	class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position can serve as the id because the list never changes after onCreate.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already has its size and scale type, so only a new view needs them
			// set.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(PhotoGridScreen.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// This runs on every binding, new or recycled, so each cell is pointed at the file now
			// at its position.
			imageLoader.displayImage(photos.get(position).getPath(), imageView);
			return imageView;
		}
	}
}
