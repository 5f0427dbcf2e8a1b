/*
 * Receives each sticker image loaded by Universal Image Loader, places it at the center of the
 * activity's sticker view and shows a delete hint. Start, failure and cancel are ignored, so a URL
 * that fails to load adds nothing and gives no message.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;

class StickerLoadListener implements ImageLoadingListener {
	final PasteActivity		activity;

	StickerLoadListener(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String uri, View imgView) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		StickerItem sticker = new StickerItem(bitmap, activity.getResources());
		activity.stickerView.addSticker(sticker);
		// Center of the view, e.g. a 720x1280 view gives {360, 640}, passed to placeSticker with
		// true just as the activity does for its own stickers.
		int [] placeAtCenter = {activity.stickerView.getWidth() / 2, activity.stickerView.getHeight() / 2};
		activity.stickerView.placeSticker(activity, true, placeAtCenter);
		activity.stickerView.invalidate();
        
        Toast.makeText(activity, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
