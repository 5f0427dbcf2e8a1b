// Stand-in for the multi-image picker library (not served by any registry here): lists the photos
// of the pictures folder and returns the ticked ones under EXTRA_SELECTED_URIS.
package nl.changer.polypicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Int extra "max" limits how many photos may be ticked (default 1). */
public class ImagePickerActivity extends Activity {
	public static final String EXTRA_SELECTED_URIS = "nl.changer.polypicker.extra.selected_image_uris";

	private int max;
	private final List<File> ticked = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = getIntent().getIntExtra("max", 1);
		int pad = dp(8);

		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("Pick up to " + max + (max == 1 ? " photo" : " photos"));
		title.setTextSize(18);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(v -> finishWithPicks());
		bar.addView(done);
		screen.addView(bar);

		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		File[] photos = listPhotos();
		if (photos.length == 0) {
			TextView empty = new TextView(this);
			empty.setText("No photos in " + picturesFolder());
			empty.setPadding(pad, pad, pad, pad);
			list.addView(empty);
		}
		for (File photo : photos)
			list.addView(makeRow(photo));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		screen.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(screen);
	}

	private static File picturesFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	/** The png/jpg/jpeg files of the pictures folder, by name. */
	private static File[] listPhotos() {
		// Only image files sitting directly in the public pictures folder are listed, read from
		// disk. The library instead shows the device's gallery through MediaStore, so photos kept
		// elsewhere or in subfolders do not appear in this stub.
		File[] files = picturesFolder().listFiles(f -> {
			String name = f.getName().toLowerCase();
			return f.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
		});
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	/** One row: check box, thumbnail, file name. Tapping the row ticks the box. */
	private View makeRow(final File photo) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(8), dp(4), dp(8), dp(4));

		final CheckBox box = new CheckBox(this);
		box.setOnCheckedChangeListener((button, checked) -> {
			if (!checked) {
				ticked.remove(photo);
			} else if (ticked.size() >= max) {
				button.setChecked(false);
				Toast.makeText(this, "You can pick up to " + max, Toast.LENGTH_SHORT).show();
			} else {
				ticked.add(photo);
			}
		});
		row.addView(box);

		ImageView thumb = new ImageView(this);
		thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
		thumb.setBackgroundColor(Color.LTGRAY);
		ImageLoader.getInstance().displayImage(Uri.fromFile(photo).toString(), thumb);
		LinearLayout.LayoutParams thumbSize = new LinearLayout.LayoutParams(dp(96), dp(96));
		thumbSize.setMargins(dp(8), 0, dp(8), 0);
		row.addView(thumb, thumbSize);

		TextView name = new TextView(this);
		name.setText(photo.getName());
		row.addView(name);

		row.setOnClickListener(v -> box.toggle());
		return row;
	}

	/** RESULT_OK with the ticked file Uris, or RESULT_CANCELED and no data when none is ticked. */
	private void finishWithPicks() {
		if (ticked.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Parcelable[] uris = new Parcelable[ticked.size()];
			for (int i = 0; i < uris.length; i++)
				uris[i] = Uri.fromFile(ticked.get(i));
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_URIS, uris));
		}
		finish();
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
