/*
 * Inflates one strip item per file into the given container and decodes each file at a quarter of
 * its width and height as the item's image. A tap on the image passes that file to the listener.
 * load only appends, so calling it twice on one container doubles the items.
 */
package com.galtedor.photobackgroundchangerplus.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedor.photobackgroundchangerplus.R;

import java.io.File;
import java.util.List;

/**
 * Fills the effects strip: one item per file, whose tap hands the file to the listener.
 */
public class EffectLoader {
	private final LayoutInflater inflater;

	public EffectLoader(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The context and the last argument are not used. Every list element must be a File, or the
	 * cast throws.
	 */
	public void load(Context context, LinearLayout container, List files, final StickerFileListener listener, Object unused) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a 400x400 file as a 100x100 bitmap, which uses a sixteenth of
		// the memory.
		options.inSampleSize = 4;
		for (Object item : files) {
			final File file = (File) item;
			View itemView = inflater.inflate(R.layout.layout_bottom_bar_for_effect, container, false);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.imageShapes);
			// decodeFile returns null for a file it cannot read, so such an item shows no image
			// but still responds to taps.
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onStickerFileSelected(file);
				}
			});
			container.addView(itemView);
		}
	}
}
