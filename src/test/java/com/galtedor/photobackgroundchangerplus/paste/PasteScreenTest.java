/*
 * Runs the paste screen's tools as a user would and checks the saved or rendered pixels. Before
 * each test, setUp writes a red 60x60 cut piece into the effects folder so the strip shows it, and
 * puts a green 200x300 photo in SharedBitmap before the screen is built. click() and pickColour()
 * idle the main looper after each tap, so the checks that follow see the settled state. The
 * colours are chosen to be distinct so that a pixel's colour shows which layer drew it: red for
 * the piece, blue for the stroke, green for the photo.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.TestSupport;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photobackgroundchangerplus.utils.EffectRepository;
import com.galtedor.photobackgroundchangerplus.view.StickerView;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The paste screen as a user works it: cut piece from the strip, colour, drawing, texture, notch, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasteScreenTest {

    /**
     * Rebuilt for every test by setUp, together with the canvas view below.
     */
    private PasteActivity activity;
    private StickerView view;

    @Before
    public void setUp() throws Exception {
        // The strip lists files from this folder, so the piece must be written before the activity
        // is created.
        File pieces = EffectRepository.getEffectsDirectory();
        pieces.mkdirs();
        Bitmap piece = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        piece.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(new File(pieces, "piece.png"));
        piece.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The paste screen reads the photo from SharedBitmap during creation, so it is set first.
        SharedBitmap.bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        SharedBitmap.bitmap.eraseColor(Color.GREEN);
        activity = Robolectric.buildActivity(PasteActivity.class).setup().get();
        view = (StickerView) activity.findViewById(R.id.stickerview);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so that handlers posted by the tap have run before the caller makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a colour in the picker: a swatch of the given index, then OK or Cancel. */
    private void pickColour(int swatch, int button) {
        click(R.id.button_color);
        // The colour picker is the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) dialog.findViewById(R.id.colorpicker_swatches);
        swatches.getChildAt(swatch).performClick();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cutPieceStrokeAndPhotoAreSaved() throws Exception {
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.linearLayout_effects);
        // Tapping the first strip entry adds the red piece to the canvas as a sticker.
        strip.getChildAt(0).findViewById(R.id.imageShapes).performClick();
        StickerItem sticker = (StickerItem) view.getImages().get(0);
        int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
        // A centre beyond 100 px means the view is wider than the 200 px photo and has been laid
        // out, which the edge pixel check below relies on.
        assertTrue(cx > 100);
        // The new sticker is centred on the canvas.
        assertEquals(cx, sticker.getCenterX(), 0.01f);
        assertEquals(cy, sticker.getCenterY(), 0.01f);

        // Swatch index 6 is blue in the picker's order.
        pickColour(6, DialogInterface.BUTTON_POSITIVE); // blue
        assertEquals(Color.BLUE, view.getDrawingColor());

        click(R.id.imageview_mode);
        assertTrue(view.isDrawingMode());
        // Draws a horizontal stroke 60 px above the centre, from x = 10 to width - 10.
        TestSupport.touch(view, 0, MotionEvent.ACTION_DOWN, 10, cy - 60);
        TestSupport.touch(view, 10, MotionEvent.ACTION_MOVE, view.getWidth() - 10, cy - 60);
        TestSupport.touch(view, 20, MotionEvent.ACTION_UP, view.getWidth() - 10, cy - 60);
        // Undo followed by redo must leave the stroke in place.
        click(R.id.button_undo);
        click(R.id.button_redo);
        // Leaving drawing mode lets the later taps reach the sticker instead of drawing.
        click(R.id.imageview_mode);

        File folder = BitmapSaver.getCollageDirectory();
        click(R.id.button_save);
        // The folder holds exactly one file, which is the saved canvas.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(png);
        assertEquals(view.getWidth(), png.getWidth());
        // With cy as the centre, the 60x60 piece covers cy, so that pixel is red; cy - 60 lies on
        // the stroke and is blue; cy + 60 is past the piece's 30 px half height, so the green
        // photo shows.
        assertEquals(Color.RED, png.getPixel(cx, cy));
        assertEquals(Color.BLUE, png.getPixel(cx, cy - 60));
        assertEquals(Color.GREEN, png.getPixel(cx, cy + 60));
        // beside the fitted photo there is no texture yet
        assertEquals(0, Color.alpha(png.getPixel(2, cy)));

        // a double tap on the sticker deletes it
        TestSupport.touch(view, 1000, MotionEvent.ACTION_DOWN, cx, cy);
        TestSupport.touch(view, 1050, MotionEvent.ACTION_UP, cx, cy);
        TestSupport.touch(view, 1200, MotionEvent.ACTION_DOWN, cx, cy);
        TestSupport.touch(view, 1250, MotionEvent.ACTION_UP, cx, cy);
        // After the double tap the canvas holds no items.
        assertTrue(view.getImages().isEmpty());
    }

    @Test
    public void cancelledPickerKeepsTheColour() {
        int before = view.getDrawingColor();
        // Cancel must discard the tapped swatch and keep the earlier drawing colour.
        pickColour(6, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, view.getDrawingColor());
    }

    @Test
    public void textureFillsAroundThePhoto() {
        click(R.id.button_texture);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ViewGroup textures = (ViewGroup) dialog.findViewById(R.id.linearLayout_texture);
        // Tapping the first texture in the dialog applies it to the canvas.
        textures.getChildAt(0).findViewById(R.id.imageShapes).performClick();
        Bitmap shot = view.getBitmapForSave();
        // x = 2 lies beside the fitted photo, where only the texture can show.
        int side = shot.getPixel(2, view.getHeight() / 2);
        // The texture is fully opaque and redder than it is green, so it is neither empty space
        // nor the green photo.
        assertEquals(255, Color.alpha(side));
        assertTrue(Color.red(side) > Color.green(side));
        // The photo stays above the texture at the centre.
        assertEquals(Color.GREEN, shot.getPixel(view.getWidth() / 2, view.getHeight() / 2));
    }

    @Test
    public void notchSlidesTheStripOutAndBack() {
        View strip = activity.findViewById(R.id.horizontal_scrolview_sticker);
        click(R.id.imageview_sticker_open_notch);
        // Advances the clock by a second so the slide animation, and the visibility change that
        // follows it, complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, strip.getVisibility());
        click(R.id.imageview_sticker_open_notch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second tap on the notch brings the strip back.
        assertEquals(View.VISIBLE, strip.getVisibility());
    }
}
