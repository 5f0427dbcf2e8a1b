/*
 * Completes the sticker strip's hide slide: only once the animation ends is the strip set GONE,
 * removing it from the layout, and the notch arrow switched to arrow_right.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.view.View;
import android.view.animation.Animation;

import com.galtedor.photobackgroundchangerplus.R;

class StickerNotchHideListener implements Animation.AnimationListener {
	final PasteActivity		activity;

	StickerNotchHideListener(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.stickerScrollView.setVisibility(View.GONE);
		activity.stickerNotchImage.setImageResource(R.drawable.arrow_right);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
