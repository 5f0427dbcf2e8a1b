package com.galtedor.photogridcollageultimate.frames;

import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

/**
 * Selection callback that passes a TouchPoint along with the chosen object.
 */
public interface FrameSelectListener2 {

    void onFrameSelected(Object obj, TouchPoint touchPoint);
}
