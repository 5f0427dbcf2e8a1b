/*
 * Hosts the frame collage editor: onCreate turns the URIs passed in the intent into bitmaps,
 * builds the frame, texture and drawing-tool panels, and asks FrameLoader to fill the frame list
 * for the collage type and image count. Choosing a frame either prepares a local frame at once or
 * runs FrameLoadTask for a remote one, and both end with the frame set on the WaterfallFrameView.
 * The menu handlers switch the view's drawing mode and show at most one panel. Text and sticker
 * screens report back through onActivityResult, and what they return is added to the view as
 * centered stickers. The listener classes reach the view through the package-visible frameView
 * field and the shared images list.
 */
package com.galtedor.photogridcollageultimate.designer.waterfalls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photogridcollageultimate.ads.AdManager;
import com.galtedor.photogridcollageultimate.util.NetworkUtils;
import com.galtedor.photogridcollageultimate.util.UriLoader;
import com.galtedor.photogridcollageultimate.util.ViewUtils;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.canvas.StickerDeleteListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.frames.FrameLoader;
import com.galtedor.photogridcollageultimate.frames.FrameSelectListener;
import com.galtedor.photogridcollageultimate.frames.TextureListLoader;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenWaterfallFrames extends Activity implements FrameSelectListener {

    WaterfallFrameView frameView;
    private View drawingToolLayout;
    private View frameListLayout;
    private View textureLayout;
    private SeekBar strokeSeekBar;
    private RecyclerView frameList;
    private RecyclerView textureList;
    private int collageType;
    /**
     * Bitmaps decoded from the intent's URIs, in URI order; stays null when the intent has no
     * "uris" extra, and is handed to every frame that gets prepared.
     */
    List images;

    /**
     * Returns null only when the extra is missing; an empty array gives an empty list. The copy
     * into a Uri array needs every element to be a Uri, or System.arraycopy throws
     * ArrayStoreException. Each bitmap is decoded on the calling thread, here the UI thread during
     * onCreate.
     */
    private List getSelectedImages(Intent intent) {
        Uri[] arr;
        Parcelable[] uriList = intent.getParcelableArrayExtra("uris");
        if (uriList == null) {
            return null;
        } else {
            arr = new Uri[uriList.length];
            System.arraycopy(uriList, 0, arr, 0, uriList.length);
            List<Bitmap> bitmaps = new ArrayList<>();
            for (Uri uri : arr) {
                Bitmap bitmap = UriLoader.loadBitmap(this, uri);
                bitmaps.add(bitmap);
            }
            return bitmaps;
        }
    }

    private void setupTextureList() {
        textureList = (RecyclerView) findViewById(R.id.recyclerview_texture);
        textureLayout = findViewById(R.id.layout_texture);
        // Panels start invisible; the menu handlers reveal them one at a time.
        textureLayout.setVisibility(View.INVISIBLE);
        textureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        TextureListLoader.populateTextures(this, textureList, new TextureSelectListener(this));
    }

    private void loadStickers(ArrayList imageList) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        for (Object img : imageList) {
            imageLoader.loadImage((String) img, new StickerLoadListener(this));
        }
    }

    private void setupFrameList() {
        frameList = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);
        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);
        // Only the layout manager is set here; the list is filled later by FrameLoader in
        // onCreate, and only when images exist and the device is online.
        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void setupDrawingTools() {
        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        strokeSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);
        // The listener is registered before setProgress, so moving the bar from its default 0 to
        // 10 reports that starting stroke width to it; the bar's range is 0 to 50.
        strokeSeekBar.setOnSeekBarChangeListener(new StrokeSeekBarListener(this));
        strokeSeekBar.setMax(50);
        strokeSeekBar.setProgress(10);
    }

    @Override
    public void onFrameSelected(FrameObject frameObject) {
        // The connectivity check applies to local and remote frames alike, and a null frame also
        // ends in the connectivity toast.
        if (frameObject != null && NetworkUtils.isConnected(this)) {
            if (frameObject.isLocal()) {
                Log.e("frame object", frameObject.getFramePath() + "");
                // Local frames are prepared on a new FrameObject built from the selected one, at
                // the view's current width and height, so the view has to be laid out already to
                // give non-zero dimensions.
                FrameObject frameObjectCopy = new FrameObject(frameObject);
                frameObjectCopy.setImages(images);
                frameObjectCopy.prepare(this, null, frameView.getWidth(), frameView.getHeight());
                frameView.setFrameObject(frameObjectCopy);
                frameView.invalidate();

            } else {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setCancelable(false);
                // Remote frames are downloaded and prepared off the UI thread; the user cannot
                // dismiss the dialog, and the task closes it when it finishes.
                new FrameLoadTask(this, dialog).execute(new FrameObject[]{frameObject});
            }
        } else {
            Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    /*
     * Request Code
     * 1001: Handle Text
     * 1002: Handle Stickers
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                // Text comes back serialized; it is rendered into a bitmap and then handled like
                // any other sticker.
                final TextInfo textInfo = (TextInfo) data.getSerializableExtra("textinfo");

                if (textInfo != null) {
                    Bitmap textBitmap = TextRenderer.renderText(this, textInfo);
                    if (textBitmap != null) {
                        StickerItem item = new StickerItem(textBitmap, getResources());
                        frameView.addObject(item);

                        // The sticker is centered at half the view's size: for example, a 1080 by
                        // 1600 view gives the point 540, 800. positionSticker with true places the
                        // last item in the list, which is the one just added.
                        int[] viewDimension2 = new int[]{frameView.getWidth() / 2, frameView.getHeight() / 2};
                        frameView.positionSticker(this, true, viewDimension2);

                        frameView.invalidate();

                    }
                }
            } else if (requestCode == 1002) {
                // Sticker selections are image URI strings. Each is loaded asynchronously and
                // added by StickerLoadListener when its bitmap arrives, so a failed load is
                // skipped.
                ArrayList selectedStickers = data.getStringArrayListExtra("selected_stickers");
                if (selectedStickers != null && selectedStickers.size() > 0) {
                    loadStickers(selectedStickers);
                }
            }
        }
    }

    public void onClickColor(View v) {
        // The picker opens on the current drawing color, and DrawingColorListener writes the
        // chosen color back to the view.
        new ColorPickerDialog(this, frameView.getDrawingColor(), new DrawingColorListener(this)).show();
    }

    public void onClickOptionMainMenuDraw(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, true);
        ViewUtils.animateVisibility(this, textureLayout, false);
        // Drawing mode makes the view send every touch to the drawing tool instead of the sticker
        // gestures; every other menu action turns it off.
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
        // getBitmapForSave returns null until a frame has been set, in which case nothing is
        // saved.
        Bitmap b = frameView.getBitmapForSave();
        if (b != null) {
            BitmapSaver.saveBitmap(this, b);
        }
    }

    public void onClickOptionMainMenuStickers(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(false);
        Intent intent = new Intent(this, RemoteStickers.class);
        startActivityForResult(intent, 1002);
    }

    public void onClickOptionMainMenuText(View v) {
        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);
        frameView.setDrawingMode(false);
        Intent intent = new Intent(this, TextEditActivity.class);
        startActivityForResult(intent, 1001);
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
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_activity_main_screen_waterfall_frame);
        frameView = (WaterfallFrameView) findViewById(R.id.frameview);
        // The long-press listener gets the view's own images list, so it works on the same list
        // instance the view draws and hit-tests.
        frameView.setOnLongClickListener(new StickerDeleteListener(frameView, frameView.getImages()));
        collageType = getIntent().getIntExtra("collage_type", -1);
        // A missing collage_type extra ends the activity, but finish() only schedules that, so the
        // setup below still runs in this call.
        if (collageType == -1) {
            finish();
        }
        setupFrameList();
        setupTextureList();
        setupDrawingTools();
        images = getSelectedImages(getIntent());
        if (images != null && images.size() > 0) {
            if (NetworkUtils.isConnected(this)) {
                // Frames are requested for this collage type and the number of selected images.
                // This activity is passed as the FrameSelectListener, so choices from the list
                // arrive in onFrameSelected.
                new FrameLoader().loadFramesRange(this, collageType, images.size(), frameList, this);
            } else {
                Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
        AdManager.getInstance(this).showAd(this);
    }
}
