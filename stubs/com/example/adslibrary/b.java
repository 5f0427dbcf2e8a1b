// Stand-in for the ad library's "more apps" exit banner (not to be had; no ads here):
// setting it up keeps nothing, and showing it (on Back) just closes the screen.
package com.example.adslibrary;

import android.app.Activity;

public class b {
	/** Set-up of the exit banner: page url, title, two colours, count. Nothing is needed. */
	public void a(Activity activity, String url, String title, int color1, int color2, int count) {
	}

	/** Called on Back: closes the screen. */
	public void a(Activity activity) {
		activity.finish();
	}
}
