package com.galtedor.photogridcollageultimate.freecollage;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Receives a loaded image object together with the touch point it belongs to.
 */
public interface ImageLoadCallback {
    void onImageLoaded(Object obj, TouchPoint touchPoint);
}
