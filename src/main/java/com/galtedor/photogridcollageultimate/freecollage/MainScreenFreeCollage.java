/*
 * Free-form collage screen: photos, remote stickers and rendered text all become sticker items on
 * one FreeCollageView, and the user can also draw on it and set a background texture. onCreate
 * must run first, because it finds the view and builds the three hidden tool panels. The menu
 * handlers toggle those panels, and each one shows at most one of them. Pickers and editors are
 * started for a result with request codes 1001 (text), 1002 (stickers) and 1003 (photos), and
 * onActivityResult sends each result to the matching loader. Images are decoded asynchronously by
 * Universal Image Loader, whose listener classes add the sticker when loading completes and reach
 * into shapeView directly.
 */
package com.galtedor.photogridcollageultimate.freecollage;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photogridcollageultimate.ads.AdManager;
import com.galtedor.photogridcollageultimate.util.ImagePicker;
import com.galtedor.photogridcollageultimate.util.UriLoader;
import com.galtedor.photogridcollageultimate.util.ViewUtils;
import com.galtedor.photogridcollageultimate.canvas.StickerDeleteListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.frames.TextureListLoader;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenFreeCollage extends Activity {

    /**
     * The collage canvas. It stays null until onCreate finds it, and the listener classes in this
     * package read it directly.
     */
    FreeCollageView shapeView;
    private View frameListLayout;
    private RecyclerView frameListRecycler;
    private RecyclerView textureRecycler;
    private View textureLayout;
    private View drawingToolLayout;
    private SeekBar eraseStrokeSeekBar;
    /**
     * File paths resolved from the launching intent's "uris" extra, or null when the intent had
     * none.
     */
    private List photoUris;

    /**
     * Resolves the multi-picker's selected URIs to file paths through UriLoader. It returns null
     * when the extra is absent and an empty list when zero items were picked; callers treat both
     * as nothing to load.
     */
    private List loadPickedImages(Intent data) {
        Parcelable[] parcelableUris = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if (parcelableUris == null) {
            return null;
        }
        Uri[] uris = new Uri[parcelableUris.length];
        System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
        List paths = new ArrayList();
        for (Uri uri : uris)
            paths.add(UriLoader.getPath(this, uri));
        return paths;
    }

    private void loadImagesFromFiles(List paths) {
        if (paths == null)
            return;
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (Object path : paths)
            imageLoader.loadImage("file://" + path, new FileStickerLoader(this));
    }

    /**
     * Passes each string to the image loader unchanged, with a UriStickerLoader for each one.
     * Unlike loadImagesFromFiles it has no null check, so the caller must pass a list.
     */
    private void loadStickers(List urls) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (Object url : urls)
            imageLoader.loadImage((String) url, new UriStickerLoader(this));
    }

    /**
     * Finds the frame list panel, starts it hidden until the add-photo option reveals it, and
     * gives its recycler a horizontal layout manager.
     */
    private void setupFrameList() {
        frameListRecycler = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameListRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sets up the texture panel the same way, then fills its recycler through TextureListLoader.
     * The listener it passes applies the tapped texture to the canvas background.
     */
    private void setupTextureList() {
        textureRecycler = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        textureLayout.setVisibility(View.INVISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textureRecycler.setLayoutManager(linearLayoutManager);
        //update ui with texture
        TextureListLoader.populateTextures(this, textureRecycler, new BackgroundTextureListener(this));
    }

    /**
     * Hides the drawing panel and connects its seek bar to the view's stroke width.
     */
    private void setupDrawingTool() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseStrokeSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        eraseStrokeSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        eraseStrokeSeekBar.setMax(50);
        // The listener is already attached, so this change sends 10 to the view as the starting
        // stroke width, within the 0 to 50 range set just before.
        eraseStrokeSeekBar.setProgress(10);
    }

    /**
     * Acts only on RESULT_OK, so a cancelled picker or editor changes nothing. Every branch
     * returns early when its data is missing or empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Result of the text editor: the TextInfo is rendered to a bitmap, which is
                    // added as a sticker centred on the canvas in the same way the image loaders
                    // add theirs.
                    TextInfo ti = (TextInfo) data.getSerializableExtra("textinfo");
                    if (ti == null) {
                        return;
                    }
                    Bitmap textBitmap = TextRenderer.renderText(this, ti);
                    if (textBitmap != null) {
                        StickerItem stickerItem = new StickerItem(textBitmap, this.getResources());
                        shapeView.addItem(stickerItem);
                        int[] xy = {shapeView.getWidth() / 2, shapeView.getHeight() / 2};
                        shapeView.placeSticker(this, true, xy);
                        shapeView.invalidate();
                    }
                    break;
                case 1002:
                    // Result of the remote sticker gallery: its strings go straight to the image
                    // loader.
                    ArrayList urls = data.getStringArrayListExtra("selected_stickers");
                    if (urls == null || urls.size() <= 0)
                        return;
                    loadStickers(urls);
                    break;
                case 1003:
                    // Result of the photo picker: the URIs are resolved to paths and then loaded
                    // as stickers.
                    List path = loadPickedImages(data);
                    if (path == null || path.size() <= 0)
                        return;
                    loadImagesFromFiles(path);
                    break;
            }
        }
    }

    public void onClickColor(View view) {
        // The dialog opens on the current drawing color, and the chosen color comes back through
        // ColorPickListener.
        new ColorPickerDialog(this, shapeView.getDrawingColor(), new ColorPickListener(this)).show();
    }

    /**
     * Shows the frame panel, hides the other two, turns drawing mode off and opens the photo
     * picker, whose result arrives as request 1003.
     */
    public void onClickOptionMainMenuAddPhoto(View view) {
        ViewUtils.animateVisibility(this, frameListLayout, true);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        ImagePicker.pickImages(this, 1, 1, 1003);
    }

    public void onClickOptionMainMenuDraw(View view) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, true);
        ViewUtils.animateVisibility(this, textureLayout, false);
        // The only handler that turns drawing mode on.
        shapeView.setDrawingMode(true);
    }

    public void onClickOptionMainMenuSave(View view) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        // When the view returns no bitmap, nothing is saved.
        Bitmap bitmap = shapeView.getBitmapForSave();
        if (bitmap != null)
            BitmapSaver.saveBitmap(this, bitmap);
    }

    /*sticker*/
    public void onClickOptionMainMenuStickers(View view) {
        // Hides all panels and opens the remote sticker gallery, whose picks come back as request
        // 1002.
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        startActivityForResult(new Intent(this, RemoteStickers.class), 1002);
    }

    /*
    on text clicked
     */
    public void onClickOptionMainMenuText(View view) {
        // Opens the text editor, whose TextInfo result comes back as request 1001.
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        shapeView.setDrawingMode(false);
        startActivityForResult(new Intent(this, TextEditActivity.class), 1001);
    }

    public void onClickOptionMainMenuTexture(View view) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        // Only reveals the panel, because its textures were already loaded in onCreate.
        ViewUtils.animateVisibility(this, textureLayout, true);
        shapeView.setDrawingMode(false);
    }

    public void onClickRedo(View view) {
        shapeView.redo();
    }

    public void onClickUndo(View view) {
        shapeView.undo();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView because Android rejects the
        // request once content has been added.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.pc_activity_main_screen_free_collage);
        shapeView = (FreeCollageView) this.findViewById(R.id.shapeview);
        // Long presses on the canvas go to StickerDeleteListener, which is given the view and the
        // view's own image list.
        shapeView.setOnLongClickListener(new StickerDeleteListener(shapeView, shapeView.getImages()));
        // The launching intent may carry images; when it has none, photoUris is null and the
        // posted load below does nothing.
        photoUris = loadSharedImages(getIntent());
        this.setupFrameList();
        this.setupTextureList();
        this.setupDrawingTool();
        //load images from files
        // Posted so that the stickers are centred on the laid-out view.
        shapeView.post(() -> loadImagesFromFiles(photoUris));
        AdManager.getInstance(this).showAd(this);
    }

    /**
     * Works like loadPickedImages but reads the "uris" extra of the launching intent. It returns
     * null when that extra is absent.
     */
    private List loadSharedImages(Intent data) {
        Parcelable[] parcelableUris = data.getParcelableArrayExtra("uris");
        if (parcelableUris == null) {
            return null;
        }
        Uri[] uris = new Uri[parcelableUris.length];
        System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
        List paths = new ArrayList();
        for (Uri uri : uris)
            paths.add(UriLoader.getPath(this, uri));
        return paths;
    }
}
