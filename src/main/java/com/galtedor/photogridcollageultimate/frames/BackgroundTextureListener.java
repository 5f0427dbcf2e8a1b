/*
 * Forwards a texture picked in the texture list to the main screen's frame view as its new
 * background, passing the drawable resource id on unchanged.
 */
package com.galtedor.photogridcollageultimate.frames;

class BackgroundTextureListener implements TextureListener {
    final MainScreenFrame mainScreenFrame;

    BackgroundTextureListener(final MainScreenFrame mainScreenFrame) {
        this.mainScreenFrame = mainScreenFrame;
    }

    @Override
    public void onTextureSelected(int textureId) {
        this.mainScreenFrame.frameView.setBackgroundTexture(textureId);
    }
}
