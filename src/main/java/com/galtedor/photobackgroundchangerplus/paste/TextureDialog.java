/*
 * Builds a dialog of tappable texture thumbnails. Each thumbnail holds its drawable id as a tag
 * and a TextureClickListener that passes the id to the caller's TextureListener and closes the
 * dialog.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galtedor.photobackgroundchangerplus.R;

public class TextureDialog {
	/**
	 * The thumbnails are added in this order.
	 */
	private static final int []		TEXTURE_IDS = {
		R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4, R.drawable.t5,
		R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9, R.drawable.t10,
		R.drawable.t11, R.drawable.t12, R.drawable.t13
	};
	
	public static void showTextureDialog(Activity activity, TextureListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Texture Background Dialog");
		builder.setMessage("You can choose any of the below texture as background.");
		LayoutInflater inflater = activity.getLayoutInflater();
		
		// Back presses and taps outside the dialog do not close it, and it has no buttons, so only
		// picking a texture dismisses it.
		builder.setCancelable(false);
		
		View view = inflater.inflate(R.layout.layout_texture_dialog, null);

		builder.setView(view);
		AlertDialog dlg = builder.create();
		// Thumbnails are added after show(), into the view that is already set on the dialog,
		// because each click listener needs the created dialog in order to dismiss it.
		dlg.show();
		LinearLayout container = (LinearLayout)view.findViewById(R.id.linearLayout_texture);
		
		for (int i = 0; i < TEXTURE_IDS.length; i++) {
			View itemView = inflater.inflate(R.layout.layout_bottom_bar_for_effect, null);
			
			ImageView imageView = (ImageView)itemView.findViewById(R.id.imageShapes);
			imageView.setTag(TEXTURE_IDS[i]);
			imageView.setImageResource(TEXTURE_IDS[i]);
			imageView.setOnClickListener(new TextureClickListener(listener, imageView, dlg));
			
			container.addView(itemView);
		}
	}
}
