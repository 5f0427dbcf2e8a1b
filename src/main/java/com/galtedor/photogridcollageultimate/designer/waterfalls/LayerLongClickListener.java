package com.galtedor.photogridcollageultimate.designer.waterfalls;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Receives the object passed to releaseObject, together with the touch point of the release.
 */
public interface LayerLongClickListener {
    public void onLongClick(Object stickerItem, TouchPoint touchPoint);
}
