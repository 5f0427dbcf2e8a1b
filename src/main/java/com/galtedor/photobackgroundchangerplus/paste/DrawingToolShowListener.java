/*
 * Animation listener that makes the activity's drawing tool layout visible as soon as the
 * animation starts; the end and repeat callbacks do nothing.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.view.View;
import android.view.animation.Animation;

import com.galtedor.photobackgroundchangerplus.R;

/**
 * Shows the drawing tool when its slide-up starts, so it is drawn while moving in.
 */
class DrawingToolShowListener implements Animation.AnimationListener {
	final PasteActivity		activity;

	DrawingToolShowListener(PasteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The view is looked up on every start because the listener keeps only the activity. The
		// activity's layout must contain this id, or the call below throws.
		View toolView = activity.findViewById(R.id.layout_drawing_tool);
		toolView.setVisibility(View.VISIBLE);
	}

}
