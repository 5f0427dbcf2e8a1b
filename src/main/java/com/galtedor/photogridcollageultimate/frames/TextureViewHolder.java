/*
 * Row holder for TextureAdapter; it keeps the inflated row view and the adapter that made it.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class TextureViewHolder extends RecyclerView.ViewHolder {

    final TextureAdapter adapter;

    TextureViewHolder(final TextureAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
