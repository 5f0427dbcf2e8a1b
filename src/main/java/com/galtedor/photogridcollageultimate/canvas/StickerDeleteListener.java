/*
 * Removes a double-tapped item from the list it shares with a canvas view, then invalidates the
 * view so the next draw leaves the item out. One instance can serve as the listener of any of the
 * four packages' interfaces, because onLongClick and onLayerLongClick both lead to delete.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.view.View;

import com.galtedor.photogridcollageultimate.designer.waterfalls.LayerLongClickListener;

import java.util.List;

/**
 * Deletes the double-tapped item from a canvas view's live list and redraws. Each canvas view
 * reports the double tap through its own package's interface, so this implements all of them.
 */
public class StickerDeleteListener implements LayerLongClickListener,
        com.galtedor.photogridcollageultimate.frames.LayerLongClickListener,
        com.galtedor.photogridcollageultimate.freecollage.LayerLongClickListener,
        com.galtedor.photogridcollageultimate.shapes.LayerLongClickListener {

    private final View view;
    /**
     * The view's own list, not a copy, so the removal shows on the next draw; removing an item
     * that is not in the list changes nothing.
     */
    private final List images;

    public StickerDeleteListener(View view, List images) {
        this.view = view;
        this.images = images;
    }

    private void delete(Object item) {
        images.remove(item);
        view.invalidate();
    }

    @Override
    public void onLongClick(Object item, TouchPoint touchPoint) {
        delete(item);
    }

    @Override
    public void onLayerLongClick(Object item, TouchPoint touchPoint) {
        delete(item);
    }
}
