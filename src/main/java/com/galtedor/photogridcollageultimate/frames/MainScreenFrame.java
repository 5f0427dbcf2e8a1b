/*
 * Activity that builds a collage from the photos in its launch intent: onCreate turns the "uris"
 * extra into bitmaps and, when there is at least one, loads frames for that count into a
 * horizontal list. onFrameSelected rebuilds each selected frame with those bitmaps and sets it on
 * the FrameView. Menu handlers switch between the frame, drawing and texture panels and toggle
 * drawing mode. Text and stickers come back through onActivityResult under request codes 1001 and
 * 1002, and save crops the view into a bitmap for BitmapSaver.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photogridcollageultimate.ads.AdManager;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.canvas.StickerDeleteListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.util.UriLoader;
import com.galtedor.photogridcollageultimate.util.ViewUtils;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenFrame extends Activity implements FrameSelectListener {

    FrameView frameView;
    private RecyclerView frameList;
    /**
     * Bitmaps from parseUris, null when the intent had no "uris" extra; every prepared FrameObject
     * gets this same list.
     */
    List images;
    private View frameListLayout;
    private View drawingToolLayout;
    private SeekBar eraseSeekBar;
    private RecyclerView textureList;
    private View textureLayout;

    /**
     * Returns null when the intent has no "uris" extra. Each Uri is passed through UriLoader.loadBitmap,
     * and the results keep the input order.
     */
    private List parseUris(Intent data) {
        Parcelable[] parcelableUrisArray = data.getParcelableArrayExtra("uris");
        List bitmaps = null;
        if (parcelableUrisArray == null) {
            return null;
        }
        Uri[] uriArray = new Uri[parcelableUrisArray.length];
        // System.arraycopy checks each element's type, so a non-Uri entry raises
        // ArrayStoreException.
        System.arraycopy(parcelableUrisArray, 0, uriArray, 0, parcelableUrisArray.length);
        bitmaps = new ArrayList();
        for (Uri uri : uriArray) {
            bitmaps.add(UriLoader.loadBitmap(this, uri));
        }
        return bitmaps;
    }


    /**
     * The panel starts hidden, and TextureListLoader fills its list at once, with a
     * BackgroundTextureListener bound to this activity.
     */
    private void setupTextureList() {
        textureList = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        textureLayout.setVisibility(View.INVISIBLE);
        textureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TextureListLoader.populateTextures(this, textureList, new BackgroundTextureListener(this));
    }

    /**
     * Starts one ImageLoader request per URL, each with its own StickerLoadListener; the method
     * returns without waiting for them.
     */
    private void addStickers(ArrayList urls) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        for (final String url : (ArrayList<String>) urls) {
            imageLoader.loadImage(url, new StickerLoadListener(this));
        }
    }

    /**
     * Only the layout manager is set here; a load task sets the adapter once frames arrive.
     */
    private void setupFrameList() {
        frameList = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void setupDrawingTool() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        // The listener is attached before setProgress(10), so that initial change from 0 to 10 is
        // also delivered to StrokeWidthListener.
        eraseSeekBar.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        eraseSeekBar.setMax(50);
        eraseSeekBar.setProgress(10);
    }

    /**
     * The load tasks also call this with entry 0 of each list. The new FrameObject is built from
     * the chosen one and sized to the FrameView's current width and height, which are 0 if the
     * view has not been laid out.
     */
    @Override
    public void onFrameSelected(FrameObject frame) {
        Log.e("frame object", frame.getFramePath() + "");

        FrameObject frameObject = new FrameObject(frame);
        frameObject.setImages(images);
        frameObject.prepare(this, null, frameView.getWidth(), frameView.getHeight());
        frameView.setFrameObject(frameObject);
        frameView.invalidate();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1001 is the code used to start TextEditActivity; its result carries a TextInfo under
            // "textinfo".
            if (requestCode == 1001) {
                TextInfo textInfo = (TextInfo) data.getSerializableExtra("textinfo");


                if (textInfo != null) {
                    Bitmap bitmap = TextRenderer.renderText(this, textInfo);
                    if (bitmap != null) {


                        StickerItem item = new StickerItem(bitmap, getResources());
                        frameView.addItem(item);

                        // Offsets are the view center, e.g. {540, 600} for a 1080x1200 view;
                        // topMost applies them to the last images entry, the one just added.
                        int[] offsets1 = new int[]{frameView.getWidth() / 2, frameView.getHeight() / 2};
                        frameView.applyToSelected(this, true, offsets1);
                        frameView.invalidate();
                    }

                }
                /**
                 * Load store stickers.
                 */
            } else if (requestCode == 1002) {
                // 1002 comes from the RemoteStickers picker; an absent or empty list adds nothing.
                ArrayList urls = data.getStringArrayListExtra("selected_stickers");
                if (urls != null && urls.size() > 0) {
                    addStickers(urls);
                }


            }
        }

    }


    public void onClickColor(View v) {
        // The picker opens on the tool's current color.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, frameView.getDrawingColor(), new ColorChangeListener(this));
        colorPickerDialog.show();
    }

    /**
     * Each main-menu handler shows at most one of the three panels; only this one turns drawing
     * mode on, and the other main-menu handlers turn it off.
     */
    public void onClickOptionMainMenuDraw(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, true);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(true);
    }

    public void onClickOptionMainMenuFrames(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, true);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(false);
    }

    public void onClickOptionMainMenuSave(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(false);

        // Needs a frame to have been selected, as the crop comes from its rectangle.
        final Bitmap b = frameView.getBitmapForSave();
        if (b != null) {
            BitmapSaver.saveBitmap(MainScreenFrame.this, b);
        }
    }

    public void onClickOptionMainMenuStickers(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(false);
        // The picked URLs come back in onActivityResult under request code 1002.
        startActivityForResult(new Intent(this, RemoteStickers.class), 1002);
    }

    public void onClickOptionMainMenuText(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(false);
        startActivityForResult(new Intent(this, TextEditActivity.class), 1001);
    }

    public void onClickOptionMainMenuTexture(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, true);
        frameView.setDrawingMode(false);
    }

    public void onClickRedo(View v) {
        frameView.redo();
    }

    public void onClickUndo(View v) {
        frameView.undo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_activity_main_screen_frame);
        frameView = (FrameView) findViewById(R.id.frameview);
        // The delete listener gets the live images list, so removals through it change what the
        // view draws.
        frameView.setOnLongClickListener(new StickerDeleteListener(frameView, frameView.getImages()));
        setupFrameList();
        setupTextureList();
        setupDrawingTool();
        // Parsed after the panels are set up, so frameList has its layout manager before a load
        // task sets its adapter.
        images = parseUris(getIntent());
        // Without photos no frames are loaded, and the frame list stays empty.
        if (images != null && images.size() > 0) {
            FrameLoader frameLoader = new FrameLoader();
            frameLoader.loadFrames(MainScreenFrame.this, images.size(), frameList, this);
        }

        AdManager.getInstance(this).showAd(this);
        AdManager.getInstance(this).showNativeBannerAd(this, (LinearLayout) findViewById(R.id.layout_native_banner_ads));

    }
}
