/*
 * Drives the main screen's flows end to end under Robolectric: each test opens a screen, lets it
 * start another screen for a result, runs that second screen, then feeds its result back with
 * pass(). Picker, remote gallery, remote stickers and the text editor are real activities built
 * from the request intent, and the remote ones fetch from a local content server started per test.
 * Results that open the paste screen travel through the static SharedBitmap.bitmap, which is
 * cleared before every test. The find() helpers walk the view tree in layout order, so list
 * indexes pick items by their on-screen order.
 */
package com.galtedor.photobackgroundchangerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.contentserver.ContentServer;
import com.example.remotegallery.RemoteGallery;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.photobackgroundchangerplus.paste.PasteActivity;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photobackgroundchangerplus.view.StickerView;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;

import nl.changer.polypicker.ImagePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/** The main screen's jobs through the stand-ins (picker, remote gallery and stickers, text editor, ads). */
@RunWith(RobolectricTestRunner.class)
public class MainFlowsTest {
	/**
	 * Serves the gallery and sticker files the remote screens download; one server runs for each
	 * test.
	 */
	private ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// SharedBitmap is static, so a bitmap left by an earlier test would otherwise make the
		// assertNotNull checks pass falsely.
		SharedBitmap.bitmap = null;
	}

	@After
	public void tearDown() {
		// Stopping frees the port, because the next test starts a new server on that same port.
		server.stop();
	}

	@Test
	public void backgroundsOpensThePasteScreenWithTheChosenBackground() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onClickBackgrounds(null);
		// Takes the screen the main activity asked for, so it can be built with the exact intent
		// it was started with.
		IntentForResult request = TestSupport.request(main);
		assertEquals(RemoteGallery.class.getName(), request.intent.getComponent().getClassName());

		RemoteGallery gallery = Robolectric.buildActivity(RemoteGallery.class, request.intent).setup().get();
		// The thumbnails load from the server in the background, so the test polls until all three
		// image views exist.
		TestSupport.idleUntil(() -> find(gallery, ImageView.class).size() == 3);
		// Index 1 is the second thumbnail in layout order, the one whose path ends in
		// purple_square.png.
		find(gallery, ImageView.class).get(1).performClick();
		Intent result = pass(main, request, gallery);
		assertTrue(result.getStringExtra("imgpath").endsWith("/backgrounds/purple_square.png"));

		// The paste screen is started only after the chosen background has been loaded, so the
		// test waits for it to be queued.
		TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(PasteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(SharedBitmap.bitmap);
		// Even though the chosen background is square, the bitmap handed to the paste screen must
		// come out taller than it is wide.
		assertTrue(SharedBitmap.bitmap.getHeight() > SharedBitmap.bitmap.getWidth());
	}

	@Test
	public void pastePhotoOpensThePasteScreenWithThePhotoFittedToTheScreen() throws Exception {
		// Two photos of different shapes; the result's size shows which one was picked: 900x300 is
		// wide and 600x1200 is tall.
		TestSupport.makePhoto("a_wide.png", 900, 300, Color.RED);
		TestSupport.makePhoto("b_tall.png", 600, 1200, Color.BLUE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onClickPastePhoto(null);
		IntentForResult request = TestSupport.request(main);
		// Paste Photo asks the picker for a single photo.
		assertEquals(1, request.intent.getIntExtra("max", 0));

		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
		List<CheckBox> boxes = find(picker, CheckBox.class);
		assertEquals(2, boxes.size());
		((View) boxes.get(1).getParent()).performClick(); // a tap on the row ticks it
		// With one photo already ticked and a cap of one, ticking another must be refused.
		boxes.get(0).performClick(); // over the limit of one: stays unticked
		assertFalse(boxes.get(0).isChecked());
		done(picker);
		pass(main, request, picker);

		TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(PasteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Bitmap photo = SharedBitmap.bitmap;
		int screenH = main.getResources().getDisplayMetrics().heightPixels;
		assertEquals(screenH, photo.getHeight());
		// The tall photo is scaled to the screen height H; its 600:1200 shape gives a width of
		// H/2, and a delta of 1 allows for rounding, so H = 800 expects about 400.
		assertEquals(screenH / 2, photo.getWidth(), 1);
	}

	@Test
	public void pastePickerWithNothingTickedChangesNothing() throws Exception {
		TestSupport.makePhoto("a.png", 100, 100, Color.RED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onClickPastePhoto(null);
		IntentForResult request = TestSupport.request(main);
		ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
		done(picker);
		// Done with nothing ticked answers RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		pass(main, request, picker);
		// A single idle flushes any work the result might have posted before checking that nothing
		// was started.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pasteScreenAddsFetchedStickersAndTypedText() throws Exception {
		// The paste screen reads SharedBitmap when it is created, so the bitmap must be set before
		// the screen is built.
		SharedBitmap.bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		PasteActivity paste = Robolectric.buildActivity(PasteActivity.class).setup().get();
		StickerView canvas = paste.findViewById(R.id.stickerview);

		paste.onClickSticker(null);
		IntentForResult request = TestSupport.request(paste);
		RemoteStickers stickers = Robolectric.buildActivity(RemoteStickers.class, request.intent).setup().get();
		// The sticker boxes appear once the server list has loaded, so the test waits for all
		// three.
		TestSupport.idleUntil(() -> find(stickers, CheckBox.class).size() == 3);
		// Ticks the first and third stickers, giving a selection of two.
		find(stickers, CheckBox.class).get(0).performClick();
		find(stickers, CheckBox.class).get(2).performClick();
		done(stickers);
		Intent picked = pass(paste, request, stickers);
		assertEquals(2, picked.getStringArrayListExtra("selected_stickers").size());
		// The canvas fetches each picked sticker asynchronously, so its item count reaches 2 only
		// after polling.
		TestSupport.idleUntil(() -> canvas.getImages().size() == 2);

		paste.onClickText(null);
		request = TestSupport.request(paste);
		TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, request.intent).setup().get();
		find(editor, EditText.class).get(0).setText("Hello");
		// Index 2 counts buttons in layout order; that position is the red swatch.
		find(editor, Button.class).get(2).performClick(); // red swatch
		done(editor);
		TextInfo typed = (TextInfo) pass(paste, request, editor).getSerializableExtra("textinfo");
		assertEquals("Hello", typed.text);
		assertEquals(Color.RED, typed.color);
		// The text item joins the canvas as soon as the result arrives, without idling, making it
		// the third item.
		assertEquals(3, canvas.getImages().size());
	}

	@Test
	public void backClosesTheMainScreenAndThePromoWallShowsSixApps() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout wall = main.findViewById(R.id.layout_start_wall);
		// The promo wall holds exactly six app entries.
		assertEquals(6, wall.getChildCount());
		List<ImageView> icons = find(wall, ImageView.class);
		// The icons are loaded asynchronously, so the test polls until every image view has a
		// drawable.
		TestSupport.idleUntil(() -> {
			for (ImageView icon : icons)
				if (icon.getDrawable() == null)
					return false;
			return true;
		});
		assertEquals("Photo Background Changer", find(wall, TextView.class).get(0).getText().toString());
		assertEquals("Photo Cut Paste", find(wall, TextView.class).get(5).getText().toString());

		main.onBackPressed();
		// Back on the main screen finishes it, with no confirmation in between.
		assertTrue(main.isFinishing());
	}

	/** Hands the stand-in's result to the screen that asked for it, as Android would. */
	private static Intent pass(Activity caller, IntentForResult request, Activity callee) {
		// The callee must already have called finish(), which is when its result code and intent
		// are final.
		assertTrue(callee.isFinishing());
		Intent data = shadowOf(callee).getResultIntent();
		// receiveResult calls the caller's onActivityResult with the request code of the original
		// request intent.
		shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), data);
		return data;
	}

	private static void done(Activity activity) {
		for (Button button : find(activity, Button.class))
			if ("Done".contentEquals(button.getText()))
				button.performClick();
	}

	private static <T extends View> List<T> find(Activity activity, Class<T> type) {
		// Starts at the content root, so window decor outside the layout is not searched.
		return find(activity.findViewById(android.R.id.content), type);
	}

	/**
	 * Depth-first and pre-order, so the results follow layout order, and the starting view itself
	 * is included when it matches.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view))
			found.add(type.cast(view));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		return found;
	}
}
