/*
 * The free-collage form of the double-tap callback; StickerDeleteListener implements it alongside
 * the other packages' forms.
 */
package com.galtedor.photogridcollageultimate.freecollage;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Receives the item FreeCollageView reports through onItemLongPress (a double tap), together with
 * its touch point.
 */
public interface LayerLongClickListener {
    void onLayerLongClick(Object obj, TouchPoint touchPoint);
}
