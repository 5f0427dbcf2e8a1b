/*
 * Receives bitmaps from the image loader for the stickers picked in the sticker screen. Each one
 * is added to the frame view as a StickerItem centered at half the view's width and height, and
 * the view then redraws and shows a hint toast. The start, failure and cancellation callbacks do
 * nothing, so a sticker that fails to load is dropped without notice.
 */
package com.galtedor.photogridcollageultimate.designer.waterfalls;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;

class StickerLoadListener implements ImageLoadingListener {
    final MainScreenWaterfallFrames frames;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imagePath, View view, Bitmap loadedImage) {
        StickerItem item = new StickerItem(loadedImage, frames.getResources());
        frames.frameView.addObject(item);
        int[] viewDimension2 = new int[]{frames.frameView.getWidth() / 2, frames.frameView.getHeight() / 2};
        // positionSticker with true acts on the last item, which is the sticker just added.
        frames.frameView.positionSticker(frames, true, viewDimension2);
        frames.frameView.invalidate();
        Toast.makeText(frames, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    StickerLoadListener(MainScreenWaterfallFrames activity) {
        super();
        this.frames = activity;
    }
}
