/*
 * Helpers shared by the Robolectric tests. idleUntil alternates running the paused main looper
 * with short sleeps so that background loads can finish. makePhoto writes solid-colour PNGs that
 * picker tests can list, and startServer serves stub content on the port from the app's server
 * setting. request and answerPicker take a for-result request off the queue and answer it the way
 * the picker would, while draw and touch render a view or send it synthetic multi-touch events.
 */
package com.galtedor.photobackgroundchangerplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.example.contentserver.ContentServer;

import nl.changer.polypicker.ImagePickerActivity;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Shared by the tests: waiting on the main looper, photos in the pictures folder, the content server. */
public final class TestSupport {

	/** Idles the paused main looper until done is true, failing after about ten seconds. */
	public static void idleUntil(Callable<Boolean> done) throws Exception {
		// 500 rounds with a 20 ms sleep each give roughly ten seconds, plus the time spent idling.
		for (int i = 0; i < 500; i++) {
			// Runs every task already posted to the main looper, including callbacks posted from
			// background threads.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call())
				return;
			// The sleep gives worker threads, such as downloads and decodes, time to post their
			// results.
			Thread.sleep(20);
		}
		fail("timed out waiting");
	}

	/** A PNG of one colour in the pictures folder, as a file uri. */
	public static Uri makePhoto(String name, int width, int height, int color) throws Exception {
		// The shared pictures folder is where the picker tests expect to find photos.
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		File file = new File(folder, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Returns a file: uri, which UriLoader.getPath answers straight from the uri.
		return Uri.fromFile(file);
	}

	/** Serves stubs/content on the port of the app's content_server_url setting. */
	public static ContentServer startServer() throws Exception {
		String url = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.content_server_url);
		// Only the port is taken from the configured url, so the app's requests land on this
		// server.
		return ContentServer.start(new File("stubs/content"), Uri.parse(url).getPort());
	}

	/** The screen the activity started for a result (taken off both queues of started screens). */
	public static IntentForResult request(Activity activity) {
		// startActivityForResult also puts the intent on the plain started queue; that copy is
		// discarded so later getNextStartedActivity checks see only newer starts.
		shadowOf(activity).getNextStartedActivity();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Answers the picker the activity opened with the uris, as the picker does when Done is tapped. */
	public static void answerPicker(Activity from, Uri... uris) {
		IntentForResult request = request(from);
		// Fails at once if the activity opened something other than the picker.
		assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
		shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra("nl.changer.polypicker.extra.selected_image_uris", uris));
	}

	/** The view as it draws itself. */
	public static Bitmap draw(View view) {
		// The bitmap takes the view's current size, so the view must already be laid out; a zero
		// width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Dispatches a touch event at the time, with one pointer per (x, y) pair. */
	public static void touch(View v, long time, int action, float... xy) {
		// Reads values in (x, y) pairs, so a trailing odd value is ignored and one pair gives a
		// single-pointer event.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0..count-1 in argument order; for multi-pointer ACTION_POINTER_*
			// actions the caller must encode the pointer index into action itself.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Down time equals event time, and the gap between separate calls is what the view sees as
		// elapsed time, for example 1000 to 1200 ms between two taps.
		MotionEvent e = MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		// The event is recycled after dispatch, so views must not keep a reference to it.
		e.recycle();
	}
}
