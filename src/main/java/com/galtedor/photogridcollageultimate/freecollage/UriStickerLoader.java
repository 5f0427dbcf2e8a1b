/*
 * Image loader callback for stickers chosen in the remote gallery. When a bitmap is ready, it
 * becomes a sticker item added to the collage view, is placed at the view's centre and is redrawn,
 * and a toast tells the user how to delete it. On failure or cancellation only a log line is
 * written, so no sticker is added.
 */
package com.galtedor.photogridcollageultimate.freecollage;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;

class UriStickerLoader implements ImageLoadingListener {

    final MainScreenFreeCollage collage;

    UriStickerLoader(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        StickerItem stickerItem = new StickerItem(bitmap, collage.getResources());
        collage.shapeView.addItem(stickerItem);
        // Centre point in pixels from the view's present size; for example, a 720x1280 view gives
        // (360, 640).
        int[] xy = {collage.shapeView.getWidth() / 2, collage.shapeView.getHeight() / 2};
        collage.shapeView.placeSticker(collage, true, xy);
        // The redraw request makes the new sticker appear without waiting for another change to
        // the view.
        collage.shapeView.invalidate();
        Toast.makeText(collage, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
        Log.e("shape collage", "loading success");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Log.e("shape collage", "loading failed");
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Log.e("shape collage", "loading canceld");
    }
}
