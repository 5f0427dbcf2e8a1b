/*
 * Forwards each texture picked in the texture list to the collage view, which sets it as the
 * canvas background.
 */
package com.galtedor.photogridcollageultimate.freecollage;

class BackgroundTextureListener implements com.galtedor.photogridcollageultimate.frames.TextureListener {

    final MainScreenFreeCollage collage;

    BackgroundTextureListener(MainScreenFreeCollage collage) {
        this.collage = collage;
    }

    @Override
    public void onTextureSelected(int id) {
        collage.shapeView.setBackgroundTexture(id);
    }
}
