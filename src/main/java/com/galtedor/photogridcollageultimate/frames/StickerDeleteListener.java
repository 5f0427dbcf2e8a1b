package com.galtedor.photogridcollageultimate.frames;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Deletes the double-tapped item from the view's live list and redraws.
 */
public class StickerDeleteListener implements FrameSelectListener2 {

    private final FrameView view;

    public StickerDeleteListener(FrameView view) {
        this.view = view;
    }

    @Override
    public void onFrameSelected(Object item, TouchPoint touchPoint) {
        view.getImages().remove(item);
        view.invalidate();
    }
}
