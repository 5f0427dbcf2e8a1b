/*
 * Turns a loaded sticker image into a StickerItem on the main screen's frame view, positions it,
 * redraws, and tells the user how to delete it.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.galtedor.photogridcollageultimate.canvas.StickerItem;

class StickerLoadListener implements ImageLoadingListener {
    final MainScreenFrame mainScreenFrame;

    StickerLoadListener(final MainScreenFrame mainScreenFrame) {
        this.mainScreenFrame = mainScreenFrame;
    }

    @Override
    public void onLoadingStarted(String s, android.view.View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only a completed load adds a sticker, since the failure and cancel callbacks do nothing.
        StickerItem stickerItem = new StickerItem(loadedImage, this.mainScreenFrame.getResources());
        this.mainScreenFrame.frameView.addItem(stickerItem);
        // The center of the frame view is passed on, e.g. a 1080 by 1920 view gives {540, 960}.
        int[] dim = new int[]{this.mainScreenFrame.frameView.getWidth() / 2, this.mainScreenFrame.frameView.getHeight() / 2};
        this.mainScreenFrame.frameView.applyToSelected(this.mainScreenFrame, true, dim);
        // The view is invalidated after adding and positioning, so the new sticker shows right
        // away.
        this.mainScreenFrame.frameView.invalidate();
        Toast.makeText(this.mainScreenFrame, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onLoadingFailed(String s, android.view.View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String s, android.view.View view) {

    }
}
