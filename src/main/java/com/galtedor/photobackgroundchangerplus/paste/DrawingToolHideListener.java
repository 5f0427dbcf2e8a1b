/*
 * Animation listener for the drawing tool panel's hide slide: when the animation ends the panel is
 * set INVISIBLE, so it keeps its layout space but is no longer drawn.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.view.View;
import android.view.animation.Animation;

import com.galtedor.photobackgroundchangerplus.R;

class DrawingToolHideListener implements Animation.AnimationListener {
	final PasteActivity		activity;

	DrawingToolHideListener(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View toolView = activity.findViewById(R.id.layout_drawing_tool);
		toolView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
