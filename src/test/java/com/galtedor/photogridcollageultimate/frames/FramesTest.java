/*
 * Robolectric tests, run with native graphics so that drawn pixels can be read back, that check
 * how the collage screens and FrameObject place photos into frame slots. Each screen test starts
 * an activity through start, which writes solid-colour photos and passes their Uris. It then waits
 * with TestSupport.idleUntil for the frame and its list to load before it asserts.
 * assertPhotosInSlots reads the pixel at each slot's centre to find which photo landed there.
 * assertCovers checks that a photo's scaled rect still encloses its slot. The waterfall download
 * test needs the local content server running for its whole body.
 */
package com.galtedor.photogridcollageultimate.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.galtedor.photobackgroundchangerplus.TestSupport.touch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.example.contentserver.ContentServer;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.TestSupport;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photogridcollageultimate.canvas.DrawnItem;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.canvas.LayerRenderer;
import com.galtedor.photogridcollageultimate.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.photogridcollageultimate.designer.waterfalls.WaterfallFrameView;
import com.galtedor.photogridcollageultimate.util.FrameRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

/** The grid and waterfall screens put the photos into frames (catalogue, slots, remote frames). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    /**
     * Application context of the Robolectric environment, used for the connectivity service and
     * for the direct FrameRepository calls.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Photo i is filled with COLORS[i], so the pixel at a slot's centre tells which photo is
     * there. This also limits start to three photos, since a fourth index would be out of bounds.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN};

    /** Starts a collage screen as the collage home does, with n photos of 200x120 in COLORS. */
    private static <T extends Activity> T start(Class<T> screen, int n) throws Exception {
        // Each photo is a solid 200x120 file; for example, p1.png is blue.
        Uri[] uris = new Uri[n];
        for (int i = 0; i < n; i++) {
            uris[i] = TestSupport.makePhoto("p" + i + ".png", 200, 120, COLORS[i]);
        }
        // The screens read the photos from the "uris" extra; collage_type 1 is passed as it
        // stands.
        Intent intent = new Intent().putExtra("uris", uris).putExtra("collage_type", 1);
        // setup() drives create, start, resume and visible, so the screen has begun loading its
        // frames when start returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Each photo i shows in slot i of the frame the view draws. */
    private static void assertPhotosInSlots(View view, FrameObject frame, int n) {
        // The view is drawn first, and slot coordinates are then used directly as pixel positions
        // in this shot.
        Bitmap shot = TestSupport.draw(view);
        assertEquals(n, frame.getItems().size());
        for (int i = 0; i < n; i++) {
            RectF slot = frame.getItems().get(i).getSlot();
            // Rect.contains is half-open (left <= x < right), and only the slot's top-left corner
            // is checked against the frame.
            assertTrue(frame.getFrameRect().contains((int) slot.left, (int) slot.top));
            // A photo put in the wrong slot, or not drawn, changes this pixel; for example, slot 1
            // must be blue.
            assertEquals(COLORS[i], shot.getPixel((int) slot.centerX(), (int) slot.centerY()));
        }
    }

    @Test
    public void gridScreenFramesThePhotosAndAnotherFrameCanBeTapped() throws Exception {
        // Runs once for a two-photo and once for a three-photo collage, each time with a fresh
        // activity.
        for (int n = 2; n <= 3; n++) {
            MainScreenFrame screen = start(MainScreenFrame.class, n);
            RecyclerView list = screen.findViewById(R.id.recyclerview_framwe_list);
            // Waits until the default frame is set and both catalogue entries for this count are
            // bound as rows.
            TestSupport.idleUntil(() -> screen.frameView.getFrameObject() != null && list.getChildCount() == 2);
            assertEquals(2, list.getAdapter().getItemCount());
            // The second row's thumbnail must already be loaded, not just its row created.
            assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.imageview_frame)).getDrawable());
            // The first entry is the default, so for n = 3 the screen opens with
            // frames/grid_3a.png.
            assertEquals("frames/grid_" + n + "a.png", screen.frameView.getFrameObject().getFramePath());
            assertPhotosInSlots(screen.frameView, screen.frameView.getFrameObject(), n);
            // Tapping the second row swaps in the b frame, and the photos must be laid out again
            // in its slots.
            list.getChildAt(1).performClick();
            assertEquals("frames/grid_" + n + "b.png", screen.frameView.getFrameObject().getFramePath());
            assertPhotosInSlots(screen.frameView, screen.frameView.getFrameObject(), n);
        }
    }

    @Test
    public void aBackgroundLoadEndsItsProgressDialog() throws Exception {
        MainScreenFrame screen = start(MainScreenFrame.class, 2);
        new FrameLoader().loadBackgrounds(screen, 2, screen.findViewById(R.id.recyclerview_framwe_list), screen);
        // The latest dialog is taken as the one this load opened. The test's only check is that
        // the load dismisses it, which idleUntil waits for.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void aDragMovesThePhotoInsideItsSlotAndSaveWritesTheFrame() throws Exception {
        MainScreenFrame screen = start(MainScreenFrame.class, 2);
        FrameView view = screen.frameView;
        TestSupport.idleUntil(() -> view.getFrameObject() != null);
        FrameObject frame = view.getFrameObject();
        DrawnItem item = frame.getItems().get(0);
        float x = item.getCenterX(), y = item.getCenterY();
        touch(view, 0, MotionEvent.ACTION_DOWN, x, y);
        touch(view, 0, MotionEvent.ACTION_MOVE, x + 15, y + 15);
        assertEquals(x + 15, item.getCenterX(), 0.01f); // the photo overflows its slot sideways only
        // The vertical part of the move is dropped, so y stays at its start value.
        assertEquals(y, item.getCenterY(), 0.01f);
        // A 3000px move goes far past the spare width, so the photo is held where it still covers
        // the slot.
        touch(view, 0, MotionEvent.ACTION_MOVE, x + 3000, y);
        touch(view, 0, MotionEvent.ACTION_UP, x + 3000, y);
        // photo(200, 120, 0) only lends the photo's size to assertCovers; its colour plays no
        // part.
        assertCovers(item, photo(200, 120, 0));
        touch(view, 0, MotionEvent.ACTION_DOWN, x, y); // a tap on the slot
        touch(view, 0, MotionEvent.ACTION_UP, x, y);

        // Save writes the collage into the collage directory, and the first listed file is read
        // back.
        screen.findViewById(R.id.button_menu_save).performClick();
        File[] saved = BitmapSaver.getCollageDirectory().listFiles();
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // The saved image has exactly the frame's size, not the screen's size.
        assertEquals(frame.getFrameRect().width(), out.getWidth());
        assertEquals(frame.getFrameRect().height(), out.getHeight());
        int[] pixels = new int[out.getWidth() * out.getHeight()];
        out.getPixels(pixels, 0, out.getWidth(), 0, 0, out.getWidth(), out.getHeight());
        for (int p : pixels) {
            assertNotEquals(Color.CYAN, p); // no border round the tapped slot
        }
    }

    @Test
    public void waterfallScreenDownloadsARemoteFrame() throws Exception {
        // The remote frame's thumbnail and file come from this local server.
        ContentServer server = TestSupport.startServer();
        try {
            MainScreenWaterfallFrames screen = start(MainScreenWaterfallFrames.class, 2);
            WaterfallFrameView view = screen.findViewById(R.id.frameview);
            RecyclerView list = screen.findViewById(R.id.recyclerview_framwe_list);
            // Waits until the local default frame is set and two rows are bound.
            TestSupport.idleUntil(() -> view.getFrameObject() != null && list.getChildCount() == 2);
            assertEquals("frames/fall_2a.png", view.getFrameObject().getFramePath());
            ImageView thumb = list.getChildAt(1).findViewById(R.id.imageview_frame);
            TestSupport.idleUntil(() -> thumb.getDrawable() != null); // the remote frame's thumbnail
            // Tapping the remote entry starts its download behind a progress dialog, which must
            // already be showing before any idling.
            list.getChildAt(1).performClick();
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TestSupport.idleUntil(() -> !dialog.isShowing());
            FrameObject frame = view.getFrameObject();
            // After the download, the frame path points into the app's files directory (for
            // example <filesDir>/frames/fall_2r.png) instead of the relative frames/ path that
            // local frames use.
            assertEquals(new File(screen.getFilesDir(), "frames/fall_2r.png").getPath(), frame.getFramePath());
            // The file must hold bytes, because an empty file would still give a path.
            assertTrue(new File(frame.getFramePath()).length() > 0);
            assertPhotosInSlots(view, frame, 2);
        } finally {
            // Stopped in finally so that a failed assertion still frees the port;
            // ContentServer.start throws when its port cannot be bound.
            server.stop();
        }
    }

    @Test
    public void waterfallScreenWithoutConnectionOnlyToasts() throws Exception {
        // With no active network, the screen is expected to give up before loading anything.
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainScreenWaterfallFrames screen = start(MainScreenWaterfallFrames.class, 2);
        // Runs the tasks the screen posted to the main looper while starting, including the toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("check internet connection", ShadowToast.getTextOfLatestToast());
        // No adapter and no frame: the screen neither lists frames nor sets a default one.
        assertNull(((RecyclerView) screen.findViewById(R.id.recyclerview_framwe_list)).getAdapter());
        assertNull(((WaterfallFrameView) screen.findViewById(R.id.frameview)).getFrameObject());
    }

    /**
     * A solid w×h bitmap; callers that need only a size pass colour 0.
     */
    private static Bitmap photo(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** The photo's drawn rect still covers its slot. */
    private static void assertCovers(DrawnItem item, Bitmap photo) {
        RectF s = item.getSlot();
        // hw and hh are half the drawn width and height, computed as size times scale, halved; for
        // example, a 200x120 photo at scale 1.5 gives 150 and 90.
        float hw = photo.getWidth() * item.getScaleX() / 2, hh = photo.getHeight() * item.getScaleY() / 2;
        // The drawn rect (centre ± half-size) must reach past both edges of the slot on each axis;
        // the 0.01 allows for float rounding.
        assertTrue(item.getCenterX() - hw <= s.left + 0.01f && item.getCenterX() + hw >= s.right - 0.01f);
        assertTrue(item.getCenterY() - hh <= s.top + 0.01f && item.getCenterY() + hh >= s.bottom - 0.01f);
    }

    @Test
    public void noFramesForAnUnknownCountOrCategory() {
        // The first argument is the category and the second is the photo count. Category 0 has no
        // seven-photo frames and there is no category 12, and both give null rather than an empty
        // list.
        assertNull(FrameRepository.getFrames(ctx, 0, 7));
        assertNull(FrameRepository.getFrames(ctx, 12, 2));
    }

    @Test
    public void photosGoIntoTheSlotsAndStayThere() {
        Bitmap red = photo(200, 100, Color.RED), blue = photo(100, 200, Color.BLUE), green = photo(50, 50, Color.GREEN);
        // Works on a FrameObject built from the first two-photo frame of category 0, rather than
        // on the catalogue's own object.
        FrameObject frame = new FrameObject((FrameObject) FrameRepository.getFrames(ctx, 0, 2).get(0));
        frame.setImages(Arrays.asList(red, blue, green));
        // Lays the frame out in a 400x600 area, where it fills the width and starts 100 from the
        // top.
        frame.prepare(ctx, null, 400, 600);
        assertEquals(0, frame.getFrameRect().left);
        assertEquals(100, frame.getFrameRect().top);
        assertEquals(400, frame.getFrameRect().width());
        List<DrawnItem> items = frame.getItems();
        assertEquals(2, items.size()); // the third photo has no slot
        Bitmap out = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        // The bitmap has the size passed to prepare, so item centres are pixel positions in out.
        frame.draw(new android.graphics.Canvas(out));
        DrawnItem left = items.get(0);
        assertEquals(Color.RED, out.getPixel((int) left.getCenterX(), (int) left.getCenterY()));
        assertEquals(Color.BLUE, out.getPixel((int) items.get(1).getCenterX(), (int) items.get(1).getCenterY()));
        assertCovers(left, red);
        // findItemAt returns the item object itself, compared here by identity.
        assertTrue(frame.findItemAt(left.getCenterX(), left.getCenterY()) == left);
        assertNull(frame.findItemAt(200, 300)); // the gap between the slots

        // dragged far and shrunk: kept covering its slot; zoomed in: it follows
        LayerRenderer r = new LayerRenderer();
        // Asks for a centre 900 right and 900 up at scale 0.01. applyTransform reports true, and
        // assertCovers then proves the item still encloses its slot.
        r.set(left.getCenterX() + 900, left.getCenterY() - 900, true, 0.01f, false, 1, 1, true, 1f);
        assertTrue(left.applyTransform(r));
        assertCovers(left, red);
        // cx is read after the previous transform. At twice that scale, the 10px move left is kept
        // exactly.
        float cx = left.getCenterX();
        r.set(cx - 10, left.getCenterY(), true, left.getScaleX() * 2, false, 1, 1, true, 0);
        left.applyTransform(r);
        assertEquals(cx - 10, left.getCenterX(), 0.01f);
        assertCovers(left, red);

        // fewer photos than slots: the other slots stay empty
        FrameObject three = new FrameObject((FrameObject) FrameRepository.getFrames(ctx, 0, 3).get(0));
        // One photo for a three-slot frame gives a single item; slots without a photo get no item.
        three.setImages(Arrays.asList(red));
        three.prepare(ctx, null, 400, 400);
        assertEquals(1, three.getItems().size());
    }

    @Test
    public void aFailedDownloadGivesNull() {
        // Nothing is expected to answer on port 1 of this machine, so the download fails and gives
        // null without throwing.
        assertNull(FrameRepository.downloadFrame(ctx, "http://127.0.0.1:1/frames/none.png"));
        // Entry 1 of category 1's three-photo frames is a remote frame not yet fetched: it is
        // neither local nor downloaded and has no bitmap, but it has the URL to fetch it from.
        FrameObject remote = (FrameObject) FrameRepository.getFrames(ctx, 1, 3).get(1);
        assertTrue(!remote.isLocal() && !remote.isDownloaded() && remote.getBitmap() == null);
        assertNotNull(remote.getFrameUrl());
    }
}
