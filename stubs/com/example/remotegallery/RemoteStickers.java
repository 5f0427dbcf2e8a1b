// Stand-in for the maker's remote sticker gallery (not to be had): shows the stickers that the
// content stand-in serves; Done returns the ticked ones' URLs as "selected_stickers".
package com.example.remotegallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RemoteStickers extends Activity {
	private final ArrayList<String> ticked = new ArrayList<String>();
	private LinearLayout list;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = dp(8);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		status = new TextView(this);
		status.setText("Loading stickers…");
		status.setTextSize(18);
		bar.addView(status, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(v -> finishWithTicked());
		bar.addView(done);
		screen.addView(bar);

		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		screen.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(screen);

		ContentListing.load(this, "stickers/", status, this::showStickers);
	}

	/** One row per sticker: check box and image; tapping the row ticks the box. */
	private void showStickers(List<String> urls) {
		status.setText(urls.isEmpty() ? "No stickers" : "Tick stickers");
		for (final String url : urls) {
			LinearLayout row = new LinearLayout(this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(8), dp(4), dp(8), dp(4));
			final CheckBox box = new CheckBox(this);
			box.setOnCheckedChangeListener((button, checked) -> {
				if (checked)
					ticked.add(url);
				else
					ticked.remove(url);
			});
			row.addView(box);
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setBackgroundColor(Color.LTGRAY);
			ImageLoader.getInstance().displayImage(url, image);
			LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(dp(96), dp(96));
			size.setMargins(dp(8), 0, 0, 0);
			row.addView(image, size);
			row.setOnClickListener(v -> box.toggle());
			list.addView(row);
		}
	}

	/** RESULT_OK with the ticked URLs, or RESULT_CANCELED and no data when none is ticked. */
	private void finishWithTicked() {
		if (ticked.isEmpty())
			setResult(RESULT_CANCELED);
		else
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("selected_stickers", ticked));
		finish();
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
