package com.galtedor.photogridcollageultimate.freecollage;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Deletes the double-tapped item from the view's live list and redraws.
 */
public class StickerDeleteListener implements ImageLoadCallback {

    private final FreeCollageView view;

    public StickerDeleteListener(FreeCollageView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(Object item, TouchPoint touchPoint) {
        view.getImages().remove(item);
        view.invalidate();
    }
}
