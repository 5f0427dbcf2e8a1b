/*
 * Shows or hides a tool panel with a slide animation, doing nothing when the panel is already in
 * the asked-for state.
 */
package com.galtedor.photogridcollageultimate.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.galtedor.photobackgroundchangerplus.R;

public class ViewUtils {

    /**
     * Shows a tool panel sliding up, or hides it sliding down; a panel already in that state is
     * left alone.
     */
    public static void animateVisibility(Context context, View view, boolean visible) {
        // Hiding uses INVISIBLE, not GONE, so the panel keeps its place in the layout.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // The early return keeps a repeated call from replaying the slide on a panel that is
        // already showing or already hidden.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
        view.startAnimation(AnimationUtils.loadAnimation(context, visible ? R.anim.move_top : R.anim.move_bottom));
    }
}
