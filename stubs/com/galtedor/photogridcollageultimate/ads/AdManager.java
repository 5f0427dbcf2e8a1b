// Stand-in for the ad network manager (not to be had; no ads here): every call does nothing.
package com.galtedor.photogridcollageultimate.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class AdManager {
	private static AdManager instance;

	public static AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	/** Would show a full-screen ad: nothing. */
	public void showAd(Activity activity) {
	}

	/** Would fill the layout with a native banner: nothing. */
	public void showNativeBannerAd(Activity activity, LinearLayout layout) {
	}
}
