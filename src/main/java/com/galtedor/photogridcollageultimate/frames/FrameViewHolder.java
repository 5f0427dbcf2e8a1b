/*
 * Row holder for FrameAdapter; it keeps the inflated row view and the adapter that made it.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FrameViewHolder extends RecyclerView.ViewHolder {

    final FrameAdapter adapter;

    FrameViewHolder(final FrameAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
