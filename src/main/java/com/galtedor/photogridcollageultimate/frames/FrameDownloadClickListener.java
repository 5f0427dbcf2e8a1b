/*
 * Row click handler for frames that are not yet downloaded; it passes its frame to the adapter's
 * FrameSelectListener.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.view.View;

import com.galtedor.photogridcollageultimate.canvas.FrameObject;

class FrameDownloadClickListener implements View.OnClickListener {
    final FrameAdapter adapter;
    final FrameObject frame;

    FrameDownloadClickListener(final FrameAdapter adapter, final FrameObject frame) {
        this.adapter = adapter;
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onFrameSelected(this.frame);
    }
}
