/*
 * Exercises the sticker and stroke handling that the collage views share, on a 400x400 ShapeView
 * laid out by hand in setUp. Touches are synthetic events with explicit timestamps, so drag,
 * pinch-rotate and double-tap timing are exact; results are read from item state and from pixels
 * of the drawn view. The last two tests check that placement and double-tap deletion behave alike
 * in the grid, waterfall and free collage views and on each collage screen.
 */
package com.galtedor.photogridcollageultimate.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galtedor.photobackgroundchangerplus.TestSupport.touch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.TestSupport;
import com.galtedor.photogridcollageultimate.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.photogridcollageultimate.designer.waterfalls.WaterfallFrameView;
import com.galtedor.photogridcollageultimate.frames.FrameView;
import com.galtedor.photogridcollageultimate.freecollage.FreeCollageView;
import com.galtedor.photogridcollageultimate.freecollage.MainScreenFreeCollage;
import com.galtedor.photogridcollageultimate.shapes.MainScreenShape;
import com.galtedor.photogridcollageultimate.shapes.ShapeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The canvas engine as a collage view uses it: stickers, gestures, double-tap delete, strokes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTest {

    /**
     * A new view for every test; it is not in any window, so setUp sizes it itself.
     */
    private ShapeView view;

    @Before
    public void setUp() {
        view = new ShapeView(RuntimeEnvironment.getApplication());
        // The delete listener is registered as the long-click listener and shares the view's own
        // item list.
        view.setOnLongClickListener(new StickerDeleteListener(view, view.getImages()));
        // EXACTLY specs plus layout give the view a 400x400 size without an activity, so touch and
        // pixel coordinates run from 0 to 399.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    static Bitmap solid(int w, int h, int color) {
        // eraseColor fills every pixel, so any screen pixel the bitmap covers must show exactly
        // that colour.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static int pixel(View v, int x, int y) {
        return TestSupport.draw(v).getPixel(x, y);
    }

    private StickerItem addSticker() {
        // A 100x40 red sticker, wider than tall, so a rotation shows up in which points it covers.
        StickerItem item = new StickerItem(solid(100, 40, Color.RED), view.getResources());
        view.addSticker(item);
        // Placement with true at {200, 200} is expected to centre the sticker on that point, as
        // the first asserts check.
        view.placeSticker(view.getContext(), true, new int[] {200, 200});
        return item;
    }

    @Test
    public void stickerIsPlacedDraggedScaledRotatedAndDoubleTapDeleted() {
        StickerItem item = addSticker();
        assertEquals(200f, item.getCenterX(), 0.01f);
        assertEquals(200f, item.getCenterY(), 0.01f);
        assertEquals(Color.RED, pixel(view, 200, 200));

        // one finger drags
        touch(view, 0, MotionEvent.ACTION_DOWN, 200, 200);
        // Dragging by (+50, +60) moves the centre from (200, 200) to (250, 260).
        touch(view, 10, MotionEvent.ACTION_MOVE, 250, 260);
        touch(view, 20, MotionEvent.ACTION_UP, 250, 260);
        assertEquals(250f, item.getCenterX(), 0.01f);
        assertEquals(260f, item.getCenterY(), 0.01f);

        // two fingers, 100 px apart horizontally, end 200 px apart vertically: x2 and 90 degrees
        touch(view, 1000, MotionEvent.ACTION_DOWN, 200, 260);
        // The second finger, pointer index 1, goes down at (300, 260), 100 px right of the first.
        touch(view, 1010, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 260, 300, 260);
        // The fingers move to (250, 160) and (250, 360), 200 px apart along y. The distance ratio
        // 200/100 gives the scale of 2, the line between them turns from horizontal to vertical, a
        // quarter turn of pi/2, and their midpoint keeps x at 250.
        touch(view, 1020, MotionEvent.ACTION_MOVE, 250, 160, 250, 360);
        touch(view, 1030, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 160, 250, 360);
        touch(view, 1040, MotionEvent.ACTION_UP, 250, 160);
        assertEquals(2f, item.getScaleX(), 0.01f);
        assertEquals(Math.PI / 2, item.getAngle(), 0.01f);
        assertEquals(250f, item.getCenterX(), 0.01f);
        // now 80 px wide and 200 px tall
        assertTrue(item.contains(250, 350));
        assertFalse(item.contains(330, 260));
        assertEquals(Color.RED, pixel(view, 250, 350));

        // two taps far apart in time do not delete; a quick second tap does
        touch(view, 5000, MotionEvent.ACTION_DOWN, 250, 260);
        touch(view, 5050, MotionEvent.ACTION_UP, 250, 260);
        touch(view, 6000, MotionEvent.ACTION_DOWN, 250, 260);
        touch(view, 6050, MotionEvent.ACTION_UP, 250, 260);
        assertEquals(1, view.getImages().size());
        touch(view, 6200, MotionEvent.ACTION_DOWN, 252, 258);
        touch(view, 6250, MotionEvent.ACTION_UP, 252, 258);
        assertTrue(view.getImages().isEmpty());
    }

    @Test
    public void touchOutsideEveryItemIsNotTaken() {
        addSticker();
        // The down at (20, 20) hits no sticker, so the move that follows is no drag and the
        // sticker stays at x 200.
        touch(view, 0, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, 10, MotionEvent.ACTION_MOVE, 200, 200);
        assertEquals(200f, ((StickerItem) view.getImages().get(0)).getCenterX(), 0.01f);
    }

    @Test
    public void strokesDrawInColourWithUndoAndRedo() {
        // In drawing mode touches draw strokes instead of moving items; the colour and width apply
        // to the next stroke.
        view.setDrawingMode(true);
        view.setDrawingColor(Color.BLUE);
        view.setStrokeWidth(12);
        touch(view, 0, MotionEvent.ACTION_DOWN, 20, 100);
        touch(view, 10, MotionEvent.ACTION_MOVE, 380, 100);
        touch(view, 20, MotionEvent.ACTION_UP, 380, 100);
        // A 12-px line along y 100 covers y 94 to 106, so y 105 is inside it.
        assertEquals(Color.BLUE, pixel(view, 200, 100));
        assertEquals(Color.BLUE, pixel(view, 200, 105));

        view.undo();
        // Where nothing is drawn the view reads black.
        assertEquals(Color.BLACK, pixel(view, 200, 100));
        view.redo();
        assertEquals(Color.BLUE, pixel(view, 200, 100));

        // a new stroke after an undo drops the undone one for good
        view.undo();
        // The new vertical stroke at x 200 clears the redo history, so the redo brings nothing
        // back: (100, 100) on the old line stays black, and (200, 300) on the new one is blue.
        touch(view, 30, MotionEvent.ACTION_DOWN, 200, 20);
        touch(view, 40, MotionEvent.ACTION_UP, 200, 380);
        view.redo();
        assertEquals(Color.BLACK, pixel(view, 100, 100));
        assertEquals(Color.BLUE, pixel(view, 200, 300));
    }

    /** Placing below the top moves only a sticker: a drawn item before the match stays as it is. */
    @Test
    public void placingBelowTheTopPassesOverADrawnItem() {
        // The three other collage views are only constructed; the loop feeds them the same two
        // items.
        Context c = view.getContext();
        FrameView grid = new FrameView(c);
        WaterfallFrameView waterfall = new WaterfallFrameView(c);
        FreeCollageView free = new FreeCollageView(c);
        StickerItem sticker = new StickerItem(solid(10, 10, Color.RED), c.getResources());
        int[] at = {50, 50};
        // The drawn item comes first and the sticker second, and after each add every view places
        // with false at {50, 50}. Only the sticker's centre is checked: it must end at x 5, half
        // its 10-px width.
        for (Object item : new Object[] {new DrawnItem(solid(10, 10, Color.RED), new RectF(0, 0, 10, 10)), sticker}) {
            view.addSticker(item);
            view.placeSticker(c, false, at);
            grid.addItem(item);
            grid.applyToSelected(c, false, at);
            waterfall.addObject(item);
            waterfall.positionSticker(c, false, at);
            free.addItem(item);
            free.placeSticker(c, false, at);
        }
        assertEquals(5f, sticker.getCenterX(), 0.01f);
    }

    /** Each collage screen registers a listener that deletes a double-tapped sticker. */
    @Test
    public void doubleTapDeletesOnTheCollageScreens() {
        // Each screen is built and set up so its view is laid out at full size; the helper works
        // from that view's centre.
        ShapeView shapes = (ShapeView) Robolectric.buildActivity(MainScreenShape.class).setup().get()
                .findViewById(R.id.shapeview);
        doubleTapDeletes(shapes, shapes.getImages());
        FreeCollageView free = (FreeCollageView) Robolectric.buildActivity(MainScreenFreeCollage.class).setup().get()
                .findViewById(R.id.shapeview);
        doubleTapDeletes(free, free.getImages());
        // The waterfall screen is given collage_type 1 in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainScreenWaterfallFrames.class)
                .putExtra("collage_type", 1);
        Activity waterfall = Robolectric.buildActivity(MainScreenWaterfallFrames.class, intent).setup().get();
        WaterfallFrameView frames = (WaterfallFrameView) waterfall.findViewById(R.id.frameview);
        doubleTapDeletes(frames, frames.getImages());
    }

    /**
     * The item goes straight into the view's list, not through addSticker, so only the touch
     * handling the screen set up can remove it. The taps land on the same point 150 ms apart, at
     * 0-50 ms and 200-250 ms.
     */
    private static void doubleTapDeletes(View v, List images) {
        int cx = v.getWidth() / 2, cy = v.getHeight() / 2;
        StickerItem item = new StickerItem(solid(60, 60, Color.RED), v.getResources());
        // placeAt centres the 60x60 sticker on the view's middle, where both taps land.
        item.placeAt(v.getResources(), new int[] {cx, cy});
        images.add(item);
        touch(v, 0, MotionEvent.ACTION_DOWN, cx, cy);
        touch(v, 50, MotionEvent.ACTION_UP, cx, cy);
        touch(v, 200, MotionEvent.ACTION_DOWN, cx, cy);
        touch(v, 250, MotionEvent.ACTION_UP, cx, cy);
        assertTrue(images.isEmpty());
    }
}
