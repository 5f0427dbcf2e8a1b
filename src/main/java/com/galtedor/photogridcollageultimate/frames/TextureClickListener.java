/*
 * Row click handler that passes its texture's drawable id to the adapter's TextureListener.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.view.View;

class TextureClickListener implements View.OnClickListener {
    final TextureAdapter adapter;
    final Integer texture;

    TextureClickListener(final TextureAdapter adapter, final Integer texture) {
        this.adapter = adapter;
        this.texture = texture;
    }

    @Override
    public void onClick(View v) {
        this.adapter.listener.onTextureSelected(this.texture);
    }
}
