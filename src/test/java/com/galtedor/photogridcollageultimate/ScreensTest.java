/*
 * Drives the app's screens under Robolectric with native graphics. Each test starts from the
 * launcher activity or the collage home, checks and consumes the intents they start, and answers
 * the photo picker with file uris. It then opens the next activity from the captured intent, so
 * every screen gets exactly what the app sent. Pixel checks render the whole decor view and map
 * image coordinates through the ImageView's matrix and window position, so they test what is
 * really drawn. SharedBitmap.bitmap is static state passed between screens and is cleared before
 * every test, and the collage directory is read back to count saved files.
 */
package com.galtedor.photogridcollageultimate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.TestSupport;
import com.galtedor.photobackgroundchangerplus.crop.CropScreen;
import com.galtedor.photobackgroundchangerplus.paste.PasteActivity;
import com.galtedor.photobackgroundchangerplus.photoviewer.PhotoGridScreen;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photobackgroundchangerplus.utils.EffectRepository;
import com.galtedor.photoeditorlab.mainmenu.MainMenuScreen;
import com.galtedor.photogridcollageultimate.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.photogridcollageultimate.frames.MainScreenFrame;
import com.galtedor.photogridcollageultimate.freecollage.MainScreenFreeCollage;
import com.galtedor.photogridcollageultimate.pip.MainScreenPIP;
import com.galtedor.photogridcollageultimate.pip.dreamy.MainScreenPIPDreamy;
import com.galtedor.photogridcollageultimate.pip.text.MainScreenPIPText;
import com.galtedor.photogridcollageultimate.shapes.MainScreenShape;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;

import nl.changer.polypicker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The screens the main screen and the collage home open: crop, editor menu, photo grid, PIP. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Before
    public void setUp() {
        // SharedBitmap.bitmap is a static field that outlives a test, so clearing it stops one
        // test's photo from leaking into another test's assertions, such as the assertNotSame in
        // the photo editor test.
        SharedBitmap.bitmap = null;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so views are laid
        // out and can be clicked, measured and drawn as soon as the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static com.galtedor.photobackgroundchangerplus.MainActivity mainScreen() {
        // Fully qualified because this package has its own MainActivity, the collage home; this
        // one is the launcher screen every flow starts from.
        return Robolectric.buildActivity(com.galtedor.photobackgroundchangerplus.MainActivity.class).setup().get();
    }

    /** The intent the activity started, which must be for the screen. */
    private static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one start and the next call sees the following start or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Answers the picker the activity opened (for at most max photos) with the uris. */
    private static void pick(Activity from, int max, Uri... uris) {
        // The recorded start-for-result must target ImagePickerActivity, and its "max" extra must
        // equal the photo limit; the default of 0 makes a missing extra fail.
        IntentForResult request = TestSupport.request(from);
        assertEquals(ImagePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(max, request.intent.getIntExtra("max", 0));
        // Sends RESULT_OK back to the activity for that request, with the uris under the picker's
        // selected-image key, as the real picker would.
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("nl.changer.polypicker.extra.selected_image_uris", uris));
    }

    private static Bitmap screen(Activity activity) {
        // Renders the window's whole decor view, so pixel positions in the bitmap are window
        // coordinates and match getLocationInWindow.
        return TestSupport.draw(activity.getWindow().getDecorView());
    }

    /** The screen pixel that shows point (x, y) of the image view's bitmap. */
    private static int shown(Bitmap screen, ImageView view, float x, float y) {
        float[] point = { x, y };
        // The image matrix maps bitmap coordinates into the view's drawing coordinates, and adding
        // the view's window position gives screen-bitmap coordinates. Example: point (80, 50)
        // scaled by 2 lands at (160, 100) in the view; with the view at window (0, 200) that is
        // pixel (160, 300).
        view.getImageMatrix().mapPoints(point);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + Math.round(point[0]), at[1] + Math.round(point[1]));
    }

    /** A 200x120 photo, its left half one colour and its right half another. */
    private static Uri photo(File file, int left, int right, Bitmap.CompressFormat format) throws Exception {
        // The colour split at x = 100 lets a test check orientation and scale: columns 0-99 are
        // left, 100-199 are right.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        canvas.drawRect(100, 0, 200, 120, paint);
        // Creates the collage or Pictures folder if it is not there yet, before the stream opens.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 matters only for JPEG, where it keeps solid colours close to exact; the grid
        // test still allows some drift in the blue.
        bitmap.compress(format, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Goes launcher, then collage home, then PIP screen, each opened from the intent the previous
     * screen started.
     */
    private static MainScreenPIP openPip() {
        com.galtedor.photobackgroundchangerplus.MainActivity main = mainScreen();
        main.onClickCreateCollage(null);
        MainActivity home = open(MainActivity.class, started(main, MainActivity.class));
        home.findViewById(R.id.button_pip).performClick();
        return open(MainScreenPIP.class, started(home, MainScreenPIP.class));
    }

    @Test
    public void collageHomeOpensEachCollageScreen() throws Exception {
        // Only the uris travel through the intents here, so the photos' size and colour do not
        // matter.
        Uri a = TestSupport.makePhoto("a.png", 60, 40, Color.RED);
        Uri b = TestSupport.makePhoto("b.png", 60, 40, Color.BLUE);
        com.galtedor.photobackgroundchangerplus.MainActivity main = mainScreen();
        main.onClickCreateCollage(null);
        MainActivity home = open(MainActivity.class, started(main, MainActivity.class));

        // Parallel arrays: button i must open screens[i] after a pick of up to 4 photos.
        int[] buttons = { R.id.button_grid_frames, R.id.button_waterfall_frames, R.id.button_free_collage };
        Class<?>[] screens = { MainScreenFrame.class, MainScreenWaterfallFrames.class, MainScreenFreeCollage.class };
        for (int i = 0; i < 3; i++) {
            home.findViewById(buttons[i]).performClick();
            pick(home, 4, a, b);
            Intent intent = started(home, screens[i]);
            // The picked uris are passed on unchanged and in the same order.
            assertArrayEquals(new Uri[] { a, b }, intent.getParcelableArrayExtra("uris"));
            // Only the waterfall screen carries collage_type, which must be 1; the -1 default
            // makes a missing extra fail.
            if (i == 1)
                assertEquals(1, intent.getIntExtra("collage_type", -1));
        }
        // A cancelled pick must start nothing: the grid button opens the picker again, and
        // RESULT_CANCELED comes back with no data.
        home.findViewById(R.id.button_grid_frames).performClick();
        IntentForResult cancelled = TestSupport.request(home);
        shadowOf(home).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // Shapes and PIP open directly, with no picker; started() consumes each start so the next
        // check sees only the next one.
        home.findViewById(R.id.button_shapes).performClick();
        started(home, MainScreenShape.class);
        home.findViewById(R.id.button_pip).performClick();
        started(home, MainScreenPIP.class);

        // Collage mode of the paste screen: a saved collage joins the strip, and photos can be added.
        BitmapSaver.saveBitmap(home, Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        // The collage saved just above is the single child the effects strip is expected to hold.
        home.findViewById(R.id.button_paste_collage).performClick();
        Intent intent = started(home, PasteActivity.class);
        assertTrue(intent.getBooleanExtra("isForCollage", false));
        PasteActivity paste = open(PasteActivity.class, intent);
        assertEquals(View.VISIBLE, paste.findViewById(R.id.imageview_add_photo_container).getVisibility());
        assertEquals(1, ((ViewGroup) paste.findViewById(R.id.linearLayout_effects)).getChildCount());
    }

    @Test
    public void cutPhotoSavesTheTracedPartTransparentAroundIt() throws Exception {
        // A solid blue photo, so any opaque pixel of the cut piece must be blue.
        Uri photo = TestSupport.makePhoto("cut.png", 200, 100, Color.BLUE);
        com.galtedor.photobackgroundchangerplus.MainActivity main = mainScreen();
        main.onClickCutPhoto(null);
        pick(main, 1, photo);
        // The crop screen is started only after the pick is handled, so the test idles until a
        // start is queued; peek leaves it in the queue for started() to take.
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CropScreen crop = open(CropScreen.class, started(main, CropScreen.class));
        View view = crop.findViewById(R.id.cropview);
        // The centre of the crop view in view coordinates; every touch below is placed relative to
        // it.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;

        // A tap is no trace: nothing is saved and the screen stays.
        TestSupport.touch(view, 0, MotionEvent.ACTION_DOWN, x, y);
        TestSupport.touch(view, 0, MotionEvent.ACTION_UP, x, y);
        crop.findViewById(R.id.button_crop_done).performClick();
        assertEquals("Trace around the part to cut first", ShadowToast.getTextOfLatestToast());
        // getEffects lists the saved cut pieces, so an empty list means nothing was written.
        assertTrue(EffectRepository.getEffects().isEmpty());
        assertFalse(crop.isFinishing());

        // A triangle 80 px wide and high: apex at the top, base along the bottom.
        TestSupport.touch(view, 0, MotionEvent.ACTION_DOWN, x, y - 40);
        // The path runs from the apex (x, y-40) to (x+40, y+40) and then to (x-40, y+40), a
        // bounding box of 80 by 80 view px.
        TestSupport.touch(view, 0, MotionEvent.ACTION_MOVE, x + 40, y + 40);
        TestSupport.touch(view, 0, MotionEvent.ACTION_UP, x - 40, y + 40);
        crop.findViewById(R.id.button_crop_done).performClick();
        assertEquals("Cut piece saved", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());

        List effects = EffectRepository.getEffects();
        assertEquals(1, effects.size());
        // Each effect entry is the File of a saved piece, decoded here to inspect its pixels.
        Bitmap piece = BitmapFactory.decodeFile(((File) effects.get(0)).getPath());
        // The photo is fitted to the view's width, so 80 view px are this many photo px.
        float side = 80f * SharedBitmap.bitmap.getWidth() / view.getWidth();
        // The 2 px tolerance covers rounding in the scale. Example: a 200-px-wide shared bitmap in
        // a 400-px view gives side = 80 * 200 / 400 = 40 photo px.
        assertEquals(side, piece.getWidth(), 2);
        assertEquals(side, piece.getHeight(), 2);
        // The centre column at three-quarters height lies inside the triangle near its base, so it
        // must be the photo's blue.
        assertEquals(Color.BLUE, piece.getPixel(piece.getWidth() / 2, piece.getHeight() * 3 / 4));
        // The top corners lie outside the slanted sides, so they must be fully transparent; they
        // are sampled 2-3 px in from the edge.
        assertEquals(0, Color.alpha(piece.getPixel(2, 2)));
        assertEquals(0, Color.alpha(piece.getPixel(piece.getWidth() - 3, 2)));
    }

    @Test
    public void photoEditorShowsThePhotoAndOpensTheEditorsOnIt() throws Exception {
        // A 160x100 solid green photo, narrower than the display, so the width check below proves
        // it was scaled up.
        Uri photo = TestSupport.makePhoto("edit.png", 160, 100, Color.GREEN);
        com.galtedor.photobackgroundchangerplus.MainActivity main = mainScreen();
        main.onClickPhotoEditor(null);
        pick(main, 1, photo);
        Intent intent = started(main, MainMenuScreen.class);
        // The photo uri goes on as the intent's data, not as an extra.
        assertEquals(photo, intent.getData());
        MainMenuScreen menu = open(MainMenuScreen.class, intent);

        ImageView view = menu.findViewById(R.id.imageview_photo);
        Bitmap shownPhoto = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The shown bitmap is exactly the display width wide, so the 160-px source was scaled to
        // widthPixels.
        assertEquals(menu.getResources().getDisplayMetrics().widthPixels, shownPhoto.getWidth());
        // The bitmap's centre, mapped onto the rendered screen, must be green, so the photo is
        // really drawn and not just loaded.
        assertEquals(Color.GREEN, shown(screen(menu), view, shownPhoto.getWidth() / 2f, shownPhoto.getHeight() / 2f));

        menu.findViewById(R.id.button_menu_paste).performClick();
        started(menu, PasteActivity.class);
        // The paste screen gets a separate bitmap object in SharedBitmap, holding the same green
        // pixels.
        assertNotSame(shownPhoto, SharedBitmap.bitmap);
        assertEquals(Color.GREEN, SharedBitmap.bitmap.getPixel(5, 5));

        menu.findViewById(R.id.button_menu_grid).performClick();
        // Grid and free collage both receive the single photo as a one-element uri array.
        assertArrayEquals(new Uri[] { photo }, started(menu, MainScreenFrame.class).getParcelableArrayExtra("uris"));
        menu.findViewById(R.id.button_menu_free_collage).performClick();
        assertArrayEquals(new Uri[] { photo }, started(menu, MainScreenFreeCollage.class).getParcelableArrayExtra("uris"));
        menu.findViewById(R.id.button_menu_pip_dreamy).performClick();
        intent = started(menu, MainScreenPIPDreamy.class);
        // PIP dreamy gets the photo both as the intent's data and as the uris extra.
        assertEquals(photo, intent.getData());
        assertArrayEquals(new Uri[] { photo }, intent.getParcelableArrayExtra("uris"));
    }

    @Test
    public void viewPhotosShowsTheSavedPngAndJpgFiles() throws Exception {
        com.galtedor.photobackgroundchangerplus.MainActivity main = mainScreen();
        main.onClickViewPhotos(null);
        Intent intent = started(main, PhotoGridScreen.class);
        // Opened before any file exists in the collage directory, so the grid must be empty.
        PhotoGridScreen empty = open(PhotoGridScreen.class, intent);
        assertEquals(0, ((GridView) empty.findViewById(R.id.gridview_photos)).getCount());

        // The screen lists this directory; the .txt file checks that only the PNG and JPG files
        // are shown.
        File folder = BitmapSaver.getCollageDirectory();
        photo(new File(folder, "a.png"), Color.RED, Color.RED, Bitmap.CompressFormat.PNG);
        photo(new File(folder, "b.jpg"), Color.BLUE, Color.BLUE, Bitmap.CompressFormat.JPEG);
        new File(folder, "notes.txt").createNewFile();
        // A new activity built from the same intent scans the folder again after the files are
        // written.
        PhotoGridScreen gridScreen = open(PhotoGridScreen.class, intent);
        GridView grid = gridScreen.findViewById(R.id.gridview_photos);
        assertEquals(2, grid.getCount());

        // The check repeats until the cells show their colours, in case thumbnails appear only
        // after background work. The test expects a.png in the first cell and b.jpg in the second;
        // the PNG red must match exactly, while the JPEG blue is allowed some compression drift.
        TestSupport.idleUntil(() -> {
            Bitmap screen = screen(gridScreen);
            int red = centre(screen, grid.getChildAt(0)), blue = centre(screen, grid.getChildAt(1));
            return red == Color.RED && Color.blue(blue) > 200 && Color.red(blue) < 50;
        });
    }

    /**
     * The screen pixel at a view's middle, found from its window position like shown().
     */
    private static int centre(Bitmap screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return screen.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    @Test
    public void pipDreamyFramesTheSharpPhotoOverItsSoftDimmedCopy() throws Exception {
        // The photo goes into the public Pictures directory, with a red left half and a blue right
        // half.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Uri photo = photo(new File(pictures, "halves.png"), Color.RED, Color.BLUE, Bitmap.CompressFormat.PNG);
        MainScreenPIP pip = openPip();
        // Called under its declared name, onCLickPIPDreamy; the pick that follows allows one
        // photo.
        pip.onCLickPIPDreamy(null);
        pick(pip, 1, photo);
        MainScreenPIPDreamy dreamy = open(MainScreenPIPDreamy.class, started(pip, MainScreenPIPDreamy.class));

        ImageView view = dreamy.findViewById(R.id.imageview_pip_dreamy);
        Bitmap screen = screen(dreamy);
        DisplayMetrics dm = dreamy.getResources().getDisplayMetrics();
        // The checks treat the composition bitmap as display-sized, so display coordinates are
        // also bitmap coordinates.
        float w = dm.widthPixels, h = dm.heightPixels;
        // The sharp photo in the middle, 70% of the width, in a white frame.
        assertEquals(Color.RED, shown(screen, view, w / 2 - 20, h / 2));
        assertEquals(Color.BLUE, shown(screen, view, w / 2 + 20, h / 2));
        // The centred photo is 0.7w wide and keeps the 200x120 aspect, so it is 0.42w tall with
        // half of that above the centre. On a 480-px display that is 201.6, so photoTop = h/2 -
        // 100.8.
        float photoTop = h / 2 - 0.7f * w * 120 / 200 / 2;
        // A hundredth of the width above the photo's top lands in the white frame border.
        assertEquals(Color.WHITE, shown(screen, view, w / 2 - 20, photoTop - w / 100));
        // Behind it, blurred (red and blue blend at the seam) and dimmed.
        int seam = shown(screen, view, w / 2, 4);
        assertTrue(Color.red(seam) > 20 && Color.red(seam) < 160 && Color.blue(seam) > 20 && Color.blue(seam) < 160);
        int corner = shown(screen, view, 4, 4);
        // The top-left corner is far from the seam: red background dimmed to between 100 and 160,
        // with almost no blue.
        assertTrue(Color.red(corner) > 100 && Color.red(corner) < 160 && Color.blue(corner) < 30);

        dreamy.findViewById(R.id.button_pip_dreamy_save).performClick();
        // Saving must leave exactly one file in the collage directory.
        assertEquals(1, BitmapSaver.getCollageDirectory().listFiles().length);
    }

    @Test
    public void pipTextTilesTheOtherPhotosOverTheFirstAndAddsTheCaption() throws Exception {
        Uri a = TestSupport.makePhoto("t1.png", 100, 100, Color.RED);
        Uri b = TestSupport.makePhoto("t2.png", 100, 100, Color.GREEN);
        Uri c = TestSupport.makePhoto("t3.png", 100, 100, Color.BLUE);
        MainScreenPIP pip = openPip();
        pip.onCLickPIPText(null);
        // Three photos against a limit of 4: the first is the background and the next two are
        // tiles.
        pick(pip, 4, a, b, c);
        MainScreenPIPText text = open(MainScreenPIPText.class, started(pip, MainScreenPIPText.class));

        ImageView view = text.findViewById(R.id.imageview_pip_text);
        DisplayMetrics dm = text.getResources().getDisplayMetrics();
        // The layout the checks expect: square tiles a quarter of the width, with equal gaps of (w
        // - 2 * size) / 3, starting w/16 from the top. On a 480-px width: size 120, gap 80, top
        // 30, so the tile centres are at x 140 and 340 and y 90.
        float w = dm.widthPixels, h = dm.heightPixels, size = w / 4, gap = (w - 2 * size) / 3, top = w / 16;
        Bitmap screen = screen(text);
        // The centre of the composition shows the first photo, red.
        assertEquals(Color.RED, shown(screen, view, w / 2, h / 2));
        assertEquals(Color.GREEN, shown(screen, view, gap + size / 2, top + size / 2));
        assertEquals(Color.BLUE, shown(screen, view, 2 * gap + 1.5f * size, top + size / 2));
        // No caption yet, so the bottom band holds no yellow.
        assertEquals(0, yellowAtBottom(screen, view, w, h));

        text.findViewById(R.id.button_pip_text_text).performClick();
        // The text button must start TextEditActivity for a result with request code 1001; the
        // test answers with a TextInfo of "Hi" in yellow.
        IntentForResult edit = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1001, edit.requestCode);
        shadowOf(text).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("textinfo", new TextInfo("Hi", Color.YELLOW)));
        // After the result the caption is drawn low down; more than 20 yellow samples show it is
        // there.
        assertTrue(yellowAtBottom(screen(text), view, w, h) > 20);

        text.findViewById(R.id.button_pip_text_save).performClick();
        // Saving must leave exactly one file in the collage directory.
        assertEquals(1, BitmapSaver.getCollageDirectory().listFiles().length);
    }

    /** Yellow pixels in the bottom sixth of the composition. */
    private static int yellowAtBottom(Bitmap screen, ImageView view, float w, float h) {
        int count = 0;
        // Samples every second pixel both ways, from 5h/6 down to h - 1, so the count is roughly a
        // quarter of the yellow area. A pixel counts as yellow when red and green are above 200
        // and blue is below 80, which lets antialiased text edges pass.
        for (float y = h * 5 / 6; y < h - 1; y += 2)
            for (float x = 0; x < w; x += 2) {
                int pixel = shown(screen, view, x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80)
                    count++;
            }
        return count;
    }
}
