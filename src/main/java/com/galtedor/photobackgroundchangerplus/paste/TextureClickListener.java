/*
 * Click handler for one texture thumbnail: reports its drawable id to the texture listener, then
 * dismisses the dialog.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

final class TextureClickListener implements View.OnClickListener {
	final TextureListener		textureListener;
	final ImageView				imageView;
	final AlertDialog			dialog;

	TextureClickListener(TextureListener textureListener, ImageView imageView, AlertDialog dialog) {
		this.textureListener = textureListener;
		this.imageView = imageView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Reads the Integer tag that TextureDialog sets; a null tag would throw on unboxing.
		int resId = (Integer)imageView.getTag();
		textureListener.onTextureSelected(resId);
		dialog.dismiss();
	}
}
