/*
 * Callback that takes a drawable resource id for a chosen texture.
 */
package com.galtedor.photogridcollageultimate.frames;

public interface TextureListener {

    void onTextureSelected(int textureRes);
}
