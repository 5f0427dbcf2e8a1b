package com.galtedor.photogridcollageultimate.designer.waterfalls;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Deletes the double-tapped item from the view's live list and redraws.
 */
public class StickerDeleteListener implements LayerLongClickListener {

    private final WaterfallFrameView view;

    public StickerDeleteListener(WaterfallFrameView view) {
        this.view = view;
    }

    @Override
    public void onLongClick(Object item, TouchPoint touchPoint) {
        view.getImages().remove(item);
        view.invalidate();
    }
}
