// Stand-in for the ad library's promo wall (not to be had; no ads here): shows each promoted
// app's icon and name in the layout it is given.
package com.example.adslibrary;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class x {
	/** Adds one row per record: its icon (loaded from its URI, e.g. drawable://id) and its name. */
	public void a(Activity activity, LinearLayout wall, Object unused, List<n> records, int color) {
		float density = activity.getResources().getDisplayMetrics().density;
		int icon = Math.round(56 * density);
		int margin = Math.round(6 * density);
		for (n record : records) {
			LinearLayout item = new LinearLayout(activity);
			item.setGravity(Gravity.CENTER_VERTICAL);

			ImageView image = new ImageView(activity);
			ImageLoader.getInstance().displayImage(record.iconUri, image);
			item.addView(image, new LinearLayout.LayoutParams(icon, icon));

			TextView name = new TextView(activity);
			name.setText(record.name);
			name.setTextColor(color);
			name.setTextSize(16);
			name.setPadding(margin * 2, 0, margin, 0);
			item.addView(name);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			wall.addView(item, params);
		}
	}
}
