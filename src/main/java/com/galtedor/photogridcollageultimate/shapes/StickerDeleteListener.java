package com.galtedor.photogridcollageultimate.shapes;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Deletes the double-tapped item from the view's live list and redraws.
 */
public class StickerDeleteListener implements LayerLongClickListener {

    private final ShapeView view;

    public StickerDeleteListener(ShapeView view) {
        this.view = view;
    }

    @Override
    public void onLayerLongClick(Object item, TouchPoint touchPoint) {
        view.getImages().remove(item);
        view.invalidate();
    }
}
