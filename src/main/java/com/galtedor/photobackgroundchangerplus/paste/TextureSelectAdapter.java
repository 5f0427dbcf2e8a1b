/*
 * Applies a texture picked in TextureDialog as the background of the activity's sticker view.
 */
package com.galtedor.photobackgroundchangerplus.paste;

class TextureSelectAdapter implements TextureListener {
	final PasteActivity		activity;
	
	TextureSelectAdapter(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextureSelected(int drawableId) {
		activity.stickerView.setBackgroundTextureResource(drawableId);
	}

}
