/*
 * Checks two single-button behaviours. More on the main screen first opens a market: uri, and when
 * nothing handles that it falls back to a web page on play.google.com. Photo on a paste screen
 * opened for a collage sends the picker's answer into the sticker canvas as one more item.
 */
package com.galtedor.photobackgroundchangerplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.galtedor.photobackgroundchangerplus.paste.PasteActivity;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photobackgroundchangerplus.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** More on the main screen (store page, else web page) and Photo on the paste screen in collage mode. */
@RunWith(RobolectricTestRunner.class)
public class MoreAndAddPhotoTest {

	@Test
	public void moreOpensTheStorePageOrElseTheWebPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.button_more).performClick();
		// By default Robolectric records a started intent whether or not any activity resolves it,
		// so the first click yields the store intent.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());

		// No store app: only a browser handles the page, so market: is not found.
		Application app = RuntimeEnvironment.getApplication();
		// From here on, startActivity throws ActivityNotFoundException for intents that no
		// registered activity resolves.
		shadowOf(app).checkActivities(true);
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		pm.addActivityIfNotPresent(browser);
		// The browser's filter accepts only https VIEW intents in the default category, so the
		// market: intent finds no handler and the screen must catch that failure and open the web
		// page.
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("https");
		pm.addIntentFilterForActivity(browser, web);
		main.findViewById(R.id.button_more).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https", page.getData().getScheme());
		assertEquals("play.google.com", page.getData().getHost());
	}

	@Test
	public void photoInCollageModeJoinsTheCanvas() throws Exception {
		Uri photo = TestSupport.makePhoto("add.png", 120, 90, Color.MAGENTA);
		// The paste screen reads SharedBitmap when it is created, so the bitmap must be set before
		// the screen is built.
		SharedBitmap.bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		PasteActivity paste = Robolectric.buildActivity(PasteActivity.class,
				new Intent().putExtra("isForCollage", true)).setup().get();
		StickerView canvas = paste.findViewById(R.id.stickerview);
		// The count is taken before the click, so the check below is relative and ignores whatever
		// the screen starts with.
		int before = canvas.getImages().size();
		paste.findViewById(R.id.button_add_photo).performClick();
		// Idling runs any posted work so the picker request is queued before answerPicker takes
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.answerPicker(paste, photo);
		// The picked photo is decoded asynchronously, so the test polls until exactly one item has
		// been added.
		TestSupport.idleUntil(() -> canvas.getImages().size() == before + 1);
	}
}
