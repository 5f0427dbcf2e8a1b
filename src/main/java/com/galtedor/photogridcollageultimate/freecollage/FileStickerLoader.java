/*
 * Universal Image Loader callback that turns a decoded local image file into a sticker on the
 * collage. When loading completes, it wraps the bitmap in a sticker item, adds it to the view's
 * items, places it at the view's centre and redraws. Failures and cancellations are only logged,
 * so the canvas stays as it was. The collage screen creates one instance for each file path it
 * loads.
 */
package com.galtedor.photogridcollageultimate.freecollage;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;

class FileStickerLoader implements ImageLoadingListener {

    final MainScreenFreeCollage collage;

    FileStickerLoader(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        StickerItem stickerItem = new StickerItem(bitmap, collage.getResources());
        collage.shapeView.addItem(stickerItem);
        // The centre comes from the view's current size in pixels; for example, a 1080x1600 view
        // gives (540, 800).
        int[] xy = {collage.shapeView.getWidth() / 2, collage.shapeView.getHeight() / 2};
        collage.shapeView.placeSticker(collage, true, xy);
        // Forces a redraw so the new sticker shows at once.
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
