/*
 * Runs one shared routine, toolsWork, over each collage canvas screen, opening it with two photos
 * and then using texture, colour, drawing, add photo, text, stickers and save in turn. The canvas
 * view type differs between screens, so getImages and getFrameObject are called by reflection; the
 * live images list is then polled to see each tool add an item. Frame screens save only their
 * frame rectangle and others the whole view, so pixel checks convert view coordinates into PNG
 * coordinates through that rectangle. A content server per test serves the sticker file.
 */
package com.galtedor.photogridcollageultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.contentserver.ContentServer;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.TestSupport;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.photogridcollageultimate.frames.MainScreenFrame;
import com.galtedor.photogridcollageultimate.freecollage.MainScreenFreeCollage;
import com.galtedor.photogridcollageultimate.pip.MainScreenPIP;
import com.galtedor.photogridcollageultimate.shapes.MainScreenShape;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tools every collage canvas screen shares (texture, colour, drawing, text, stickers, add photo, save), and PIP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageToolsTest {
    /**
     * Serves the sticker file that the stickers step downloads; one server runs for each test.
     */
    private ContentServer server;
    /**
     * The screen and canvas view currently under test, set by toolsWork and read by call() and
     * click().
     */
    private Activity screen;
    private View view;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gridFramesTools() throws Exception {
        // Frame screens place the photos in frame cells, so their canvas starts with no sticker
        // items.
        toolsWork(MainScreenFrame.class, 0);
    }

    @Test
    public void waterfallTools() throws Exception {
        toolsWork(MainScreenWaterfallFrames.class, 0);
    }

    @Test
    public void freeCollageShowsThePhotosAndTools() throws Exception {
        // The free collage puts both opening photos on the canvas as items, so it starts with two.
        toolsWork(MainScreenFreeCollage.class, 2);
    }

    @Test
    public void shapesTools() throws Exception {
        toolsWork(MainScreenShape.class, 0);
    }

    @Test
    public void pipFocusAndMagazinePickButOpenNothing() throws Exception {
        Uri photo = TestSupport.makePhoto("pip_focus.png", 80, 80, Color.RED);
        MainScreenPIP pip = Robolectric.buildActivity(MainScreenPIP.class).setup().get();
        // Each button opens the picker; after a photo is picked, no other screen may start.
        for (int id : new int[] { R.id.button_pip_focus, R.id.button_pip_magazine }) {
            pip.findViewById(id).performClick();
            TestSupport.answerPicker(pip, photo);
            assertNull(shadowOf(pip).getNextStartedActivity());
        }
    }

    /** Works each tool of the screen, opened with two photos, whose canvas starts with `photos` stickers. */
    private void toolsWork(Class<? extends Activity> type, int photos) throws Exception {
        Uri a = TestSupport.makePhoto("tools_red.png", 200, 120, Color.RED);
        Uri b = TestSupport.makePhoto("tools_green.png", 200, 120, Color.GREEN);
        // Both photos go in as a Uri array under uris, with collage_type set to 1.
        Intent intent = new Intent().putExtra("uris", new Uri[] { a, b }).putExtra("collage_type", 1);
        screen = Robolectric.buildActivity(type, intent).setup().get();
        // Shape and free collage screens use the shape view; the other screens use the frame view.
        view = screen.findViewById(type == MainScreenShape.class || type == MainScreenFreeCollage.class
                ? R.id.shapeview : R.id.frameview);
        // The same list object is read at every later poll, so its size changes as the view adds
        // items.
        List images = (List) call("getImages");
        boolean framed = type == MainScreenFrame.class || type == MainScreenWaterfallFrames.class;
        // Frame screens are ready only once their frame object exists, since its rectangle decides
        // what gets saved.
        TestSupport.idleUntil(() -> images.size() == photos && (!framed || call("getFrameObject") != null));
        // The saved area is the frame rectangle on frame screens and the whole view on the others.
        Rect saved = framed ? ((FrameObject) call("getFrameObject")).getFrameRect()
                : new Rect(0, 0, view.getWidth(), view.getHeight());

        // the bottom bar's labels break between words only, on the 320 dp screen
        ViewGroup bar = screen.findViewById(R.id.layout_main_menu);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = (TextView) bar.getChildAt(i);
            // A label may have at most as many lines as it has words, so "Save" must fit on one
            // line and a two-word label on at most two; a break inside a word would exceed this.
            assertTrue(label.getText() + "", label.getLineCount() <= label.getText().toString().split(" ").length);
        }

        // texture: the panel shows, and a tapped texture fills the canvas behind the photos
        click(R.id.button_menu_texture);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_texture).getVisibility());
        RecyclerView textures = screen.findViewById(R.id.recyclerview_texture);
        // Samples a pixel near the top-right corner, where the texture shows, before switching
        // textures.
        int corner = TestSupport.draw(view).getPixel(view.getWidth() - 2, 1); // the first texture, set at start
        textures.getChildAt(1).performClick();
        assertNotEquals(corner, TestSupport.draw(view).getPixel(view.getWidth() - 2, 1));

        // colour, then a wide finger stroke across the middle of what is saved
        click(R.id.button_color);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View panel = dialog.getWindow().getDecorView();
        Bitmap look = TestSupport.draw(panel);
        // Child index 2 of the red slider's row is the label whose colour is checked.
        TextView red = (TextView) ((ViewGroup) dialog.findViewById(R.id.colorpicker_red).getParent()).getChildAt(2);
        int[] at = new int[2];
        red.getLocationInWindow(at); // the label's colour against the panel just right of it
        // The pixel 4 px past the label's right edge, at its vertical middle, is the panel
        // background.
        int beside = look.getPixel(at[0] + red.getWidth() + 4, at[1] + red.getHeight() / 2);
        // A luminance gap above 0.5 means the label stands out clearly against the panel.
        assertTrue(Math.abs(Color.luminance(red.getCurrentTextColor()) - Color.luminance(beside)) > 0.5f);
        ((ViewGroup) dialog.findViewById(R.id.colorpicker_swatches)).getChildAt(6).performClick(); // blue
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.button_menu_draw);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_drawing_tool).getVisibility());
        ((SeekBar) screen.findViewById(R.id.seekbar_erase_stroke)).setProgress(40);
        int x = saved.centerX(), y = saved.centerY();
        // A 120 px stroke from x - 60 to x + 60, through the centre of the saved area.
        TestSupport.touch(view, 0, MotionEvent.ACTION_DOWN, x - 60, y);
        TestSupport.touch(view, 0, MotionEvent.ACTION_MOVE, x + 60, y);
        TestSupport.touch(view, 0, MotionEvent.ACTION_UP, x + 60, y);
        // With a 40 px stroke, half the width is 20 px, so a point 15 px below the line is covered
        // only if the width setting took effect.
        assertEquals(Color.BLUE, TestSupport.draw(view).getPixel(x, y + 15)); // 15 px off the line: only a 40 px stroke reaches

        // add photo (free collage and shapes): the picked photo joins as a sticker
        int count = photos;
        // Only screens that have an add-photo button run this step.
        if (screen.findViewById(R.id.button_menu_add_photo) != null) {
            click(R.id.button_menu_add_photo);
            TestSupport.answerPicker(screen, a);
            // The count is copied into a final local so the lambda can read it.
            int added = ++count;
            TestSupport.idleUntil(() -> images.size() == added);
        }

        // text
        click(R.id.button_menu_text);
        IntentForResult text = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), text.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(text.intent, Activity.RESULT_OK,
                new Intent().putExtra("textinfo", new TextInfo("Hi", Color.YELLOW)));
        // The text item is added as soon as the result arrives, so no polling is needed.
        assertEquals(++count, images.size());

        // a sticker from the content server
        click(R.id.button_menu_stickers);
        IntentForResult stickers = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RemoteStickers.class.getName(), stickers.intent.getComponent().getClassName());
        // The sticker url points at the local server, which serves stubs/content.
        String url = screen.getString(R.string.content_server_url) + "stickers/heart.png";
        shadowOf(screen).receiveResult(stickers.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_stickers", new ArrayList<String>(Arrays.asList(url))));
        int withSticker = ++count;
        // The sticker is downloaded asynchronously, so the test polls until the count grows.
        TestSupport.idleUntil(() -> images.size() == withSticker);

        // save: a PNG of the frame (or the whole canvas) with the stroke in it
        click(R.id.button_menu_save);
        File[] files = BitmapSaver.getCollageDirectory().listFiles();
        // Exactly one file must be present, the PNG from this save.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(files[0].getPath());
        // The PNG matches the saved area's size, so frame screens save only the frame.
        assertEquals(saved.width(), png.getWidth());
        assertEquals(saved.height(), png.getHeight());
        // Converts view coordinates to PNG coordinates by subtracting the saved area's origin; 40
        // px left of centre is still inside the stroke, which runs 60 px each way, and 15 px below
        // is within its 20 px half width.
        assertEquals(Color.BLUE, png.getPixel(x - saved.left - 40, y - saved.top + 15));
    }

    private Object call(String method) throws Exception {
        // getMethod finds only public methods with no parameters, so the view must declare
        // getImages and getFrameObject as public.
        return view.getClass().getMethod(method).invoke(view);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idles so that handlers posted by the tap have run before the caller makes its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
