/*
 * Callback receiving the drawable resource id of a picked texture.
 */
package com.galtedor.photobackgroundchangerplus.paste;

public interface TextureListener {
	void onTextureSelected(int drawableId);
}
