package com.galtedor.photogridcollageultimate.frames;

import com.galtedor.photogridcollageultimate.canvas.FrameObject;

/**
 * Frame Select Listener.
 *
 * Receives the frame chosen from the frame list.
 */
public interface FrameSelectListener {
    /**
     * Called with the picked frame, and with the first frame once a load finishes.
     */
    void onFrameSelected(FrameObject frameObject);
}
