package com.galtedor.photogridcollageultimate.canvas;

/**
 * What a canvas view does for GestureHandler.
 */
public interface CanvasItemListener {

    /** The topmost item under the point, or null. */
    Object findItemAt(TouchPoint touchPoint);

    /** Called when a drag of the item ends. */
    void onItemDrag(Object item, TouchPoint touchPoint);

    /** Fills the renderer with the item's current centre, scale and angle. */
    void drawItem(Object item, LayerRenderer renderer);

    /** Applies the renderer's new values to the item; true when it changed. */
    boolean transformItem(Object item, LayerRenderer renderer, TouchPoint touchPoint);

    /** Called on a double tap on the item. */
    void onItemLongPress(Object item, TouchPoint touchPoint);
}
