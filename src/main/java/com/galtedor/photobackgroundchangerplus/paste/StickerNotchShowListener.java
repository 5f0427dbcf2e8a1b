/*
 * Counterpart of the hide listener: the strip becomes visible as soon as the slide starts, so it
 * is drawn while moving in, and the notch arrow switches to arrow_left when the slide ends.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.view.View;
import android.view.animation.Animation;

import com.galtedor.photobackgroundchangerplus.R;

class StickerNotchShowListener implements Animation.AnimationListener {
	final PasteActivity		activity;

	StickerNotchShowListener(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.stickerNotchImage.setImageResource(R.drawable.arrow_left);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.stickerScrollView.setVisibility(View.VISIBLE);
	}

}
