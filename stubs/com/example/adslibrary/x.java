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
	/** Adds one item (icon loaded from the record's URI, e.g. drawable://id, and its name) per record. */
	public void a(Activity activity, LinearLayout wall, Object unused, List<n> records, int color) {
		float density = activity.getResources().getDisplayMetrics().density;
		int icon = Math.round(56 * density);
		int margin = Math.round(6 * density);
		for (n record : records) {
			LinearLayout item = new LinearLayout(activity);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);

			ImageView image = new ImageView(activity);
			ImageLoader.getInstance().displayImage(record.iconUri, image);
			item.addView(image, new LinearLayout.LayoutParams(icon, icon));

			TextView name = new TextView(activity);
			name.setText(record.name);
			name.setTextColor(color);
			name.setGravity(Gravity.CENTER);
			name.setMaxWidth(icon * 2);
			item.addView(name);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin, margin, margin);
			wall.addView(item, params);
		}
	}
}
