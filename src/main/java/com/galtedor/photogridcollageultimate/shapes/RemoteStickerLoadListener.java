/*
 * Turns one image loaded from a URL into a sticker on the shape view. On success, the bitmap is
 * wrapped in a sticker and appended to the view's item list. The sticker is then centered, the
 * view is redrawn and a hint toast is shown. Failures and cancellations are only logged.
 * loadRemoteStickers creates one listener for each URL.
 */
package com.galtedor.photogridcollageultimate.shapes;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;

class RemoteStickerLoadListener implements ImageLoadingListener {

    final MainScreenShape activity;

    RemoteStickerLoadListener(MainScreenShape mainScreenShape) {
        activity = mainScreenShape;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The sticker is built from the decoded bitmap and the activity's resources.
        StickerItem item = new StickerItem(bitmap, activity.getResources());

        activity.shapeView.addSticker(item);


        int[] pos = new int[2];

        // Integer center of the view, for example (540, 750) for a 1080x1500 view.
        pos[0] = activity.shapeView.getWidth()/2;
        pos[1] = activity.shapeView.getHeight()/2;

        // true makes placeSticker move the last list item, which is the one just appended, so this
        // must follow addSticker.
        activity.shapeView.placeSticker(activity, true, pos);

        activity.shapeView.invalidate();

        // The toast runs in the success callback, so each loaded sticker shows it again.
        Toast.makeText(activity, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();

        Log.e("shape collage", "loading success");
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        Log.e("shape collage", "loading failed");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.e("shape collage", "loading canceld");
    }
}
