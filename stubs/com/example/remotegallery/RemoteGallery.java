// Stand-in for the maker's remote background gallery (not to be had): shows the backgrounds that
// the content stand-in serves; a tap returns the chosen image's URL as "imgpath".
package com.example.remotegallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RemoteGallery extends Activity {
	private LinearLayout list;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = dp(8);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(pad, pad, pad, pad);
		status = new TextView(this);
		status.setText("Loading backgrounds…");
		status.setTextSize(18);
		list.addView(status);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);

		ContentListing.load(this, "backgrounds/", status, this::showImages);
	}

	/** One tall image per row; a tap returns its URL. */
	private void showImages(List<String> urls) {
		status.setText(urls.isEmpty() ? "No backgrounds" : "Tap a background");
		for (final String url : urls) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundColor(Color.LTGRAY);
			ImageLoader.getInstance().displayImage(url, image);
			image.setOnClickListener(v -> {
				setResult(RESULT_OK, new Intent().putExtra("imgpath", url));
				finish();
			});
			LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(240));
			size.setMargins(0, dp(8), 0, 0);
			list.addView(image, size);
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
