/*
 * Forwards a texture chosen in the texture list to the frame view, which decodes that resource and
 * tiles it behind the frame.
 */
package com.galtedor.photogridcollageultimate.designer.waterfalls;

import com.galtedor.photogridcollageultimate.frames.TextureListener;

class TextureSelectListener implements TextureListener {
    final MainScreenWaterfallFrames frames;
    @Override
    public void onTextureSelected(final int texture) {
        this.frames.frameView.setBackgroundTexture(texture);
    }
    TextureSelectListener(MainScreenWaterfallFrames activity) {
        super();
        this.frames = activity;
    }
}
