package com.galtedor.photogridcollageultimate.designer.waterfalls;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Receives the item passed to onItemLongPress (a double tap), together with its touch point.
 */
public interface LayerLongClickListener {
    public void onLongClick(Object stickerItem, TouchPoint touchPoint);
}
