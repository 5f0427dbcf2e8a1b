/*
 * Callback that receives the canvas item under a long press and the point where the press
 * happened.
 */
package com.galtedor.photogridcollageultimate.shapes;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

public interface LayerLongClickListener {
    void onLayerLongClick(Object object, TouchPoint touchPoint);
}
