/*
 * Passes the texture resource id chosen in the texture list to the shape view, which decodes it
 * and tiles it as the canvas background.
 */
package com.galtedor.photogridcollageultimate.shapes;

import com.galtedor.photogridcollageultimate.frames.TextureListener;

class TextureSelectListener implements TextureListener {

    final MainScreenShape activity;

    TextureSelectListener(MainScreenShape mainScreenShape) {
        activity = mainScreenShape;
    }

    @Override
    public void onTextureSelected(int resID) {
        activity.shapeView.setBackgroundTexture(resID);
    }
}
