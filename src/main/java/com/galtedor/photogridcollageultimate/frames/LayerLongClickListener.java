/*
 * One callback per reported item; StickerDeleteListener implements it to delete the item from the
 * view's list.
 */
package com.galtedor.photogridcollageultimate.frames;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Receives the item FrameView reports through onItemLongPress (a double tap), together with its
 * touch point.
 */
public interface LayerLongClickListener {

    void onLayerLongClick(Object obj, TouchPoint touchPoint);
}
