/*
 * Runs the shape-collage editing screen: a ShapeView canvas plus frame, texture and drawing-tool
 * panels, driven by menu click handlers. Each handler shows at most one panel and turns drawing
 * mode on only for the draw option. It then either acts directly or starts another screen for a
 * result. onActivityResult routes results by request code: 1001 renders returned text into a
 * sticker, 1002 loads remote sticker URLs and 1003 loads picked local images. Both loads go
 * through the shared image loader, whose listeners add and center each sticker. onCreate must run
 * before any handler, since they all use shapeView and the panel views it looks up.
 */
package com.galtedor.photogridcollageultimate.shapes;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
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
import com.galtedor.photogridcollageultimate.util.ViewUtils;
import com.galtedor.photogridcollageultimate.util.UriLoader;
import com.galtedor.photogridcollageultimate.util.ImagePicker;
import com.galtedor.photogridcollageultimate.canvas.StickerDeleteListener;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.frames.TextureListLoader;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class MainScreenShape extends AppCompatActivity {
    private RecyclerView frameList;
    private View frameListLayout;
    private View drawingToolLayout;
    private SeekBar eraseSeekBar;
    private RecyclerView textureList;
    /**
     * Package-visible so the listener classes in this package can reach the canvas directly.
     */
    ShapeView shapeView;
    private View textureLayout;


    private void loadLocalStickers(List<String> list) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        for (String path: list) {

            imageLoader.loadImage("file://" + path, new LocalStickerLoadListener(this));

        }

    }

    /**
     * Works like loadLocalStickers, but each string is passed to the loader unchanged as a URL.
     */
    private void loadRemoteStickers(List<String> urlList) {

        ImageLoader imageLoader = ImageLoader.getInstance();

        for (String url: urlList) {
            imageLoader.loadImage(url, new RemoteStickerLoadListener(this));
        }


    }

    /**
     * Resolves every picked URI to a path through UriLoader. Returns null when the intent has no
     * such extra, so callers must check for null as well as for an empty list.
     */
    private List<String> getSelectedImagePaths( Intent intent){
        Parcelable[] parcelableUris = intent.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");

        if (parcelableUris == null) {
            return null;
        }

        // Java doesn't allow array casting, this is a little hack
        Uri[] uris = new Uri[parcelableUris.length];
        // The copy checks each element against Uri, so a non-Uri parcelable in the array would
        // raise ArrayStoreException here.
        System.arraycopy( parcelableUris, 0, uris, 0, parcelableUris.length );


        List<String> selectedPaths = new ArrayList<>();
        for (Uri uri : uris) {

            selectedPaths.add(UriLoader.getPath(this, uri));

        }

        return  selectedPaths;

    }
    /**
     * The texture panel starts hidden. A chosen texture reaches the canvas background through
     * TextureSelectListener.
     */
    private void initTextureList(){

        textureList = (RecyclerView) findViewById(R.id.recyclerview_texture);

        textureLayout = findViewById(R.id.layout_texture);
        textureLayout.setVisibility(View.INVISIBLE);

        textureList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        TextureListLoader.populateTextures(this, textureList, new TextureSelectListener(this));



    }

    /**
     * The frame panel starts hidden and is given a horizontal layout manager.
     */
    private void initFrameList(){


        frameList = (RecyclerView) findViewById(R.id.recyclerview_framwe_list);

        frameListLayout = findViewById(R.id.layout_frame_list);
        frameListLayout.setVisibility(View.INVISIBLE);

        frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * The listener is attached before the range and progress are set. Changing progress from 0 to
     * 10 therefore fires its change callback once, within the 0..50 range set just before.
     */
    private void initDrawingTool(){

        drawingToolLayout = findViewById(R.id.layout_drawing_tool);
        eraseSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
        drawingToolLayout.setVisibility(View.INVISIBLE);


        eraseSeekBar.setOnSeekBarChangeListener(new StrokeSeekBarListener(this));
        eraseSeekBar.setMax(50);
        eraseSeekBar.setProgress(10);



    }

    /**
     * Only RESULT_OK results are handled, and data is then read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {

                // The text editor returns a serialized TextInfo. It is rendered to a bitmap and
                // handled like any other sticker: appended, then centered.
                TextInfo textInfo = (TextInfo) data.getSerializableExtra("textinfo");

                if (textInfo != null) {
                    int[] pos = new int[2];

                    Bitmap bmp = TextRenderer.renderText(this, textInfo);


                    if (bmp != null) {

                        StickerItem item = new StickerItem(bmp, this.getResources());

                        shapeView.addSticker(item);

                        pos[0] = shapeView.getWidth()/2;
                        pos[1] = shapeView.getHeight()/2;

                        // true positions the last item, which is the text sticker appended just
                        // above.
                        shapeView.placeSticker(this, true, pos);
                        shapeView.invalidate();


                    }

                }

            }else if(requestCode == 1002){

                // The remote sticker screen returns URLs under selected_stickers. A missing or
                // empty list loads nothing.
                ArrayList<String> urls = data.getStringArrayListExtra("selected_stickers");

                if (urls != null && urls.size() > 0) {
                    loadRemoteStickers(urls);
                }



            }else if(requestCode == 1003){

                // Picker result for request code 1003. A null or empty path list is skipped.
                List<String> selectedImagePaths = getSelectedImagePaths(data);

                if (selectedImagePaths != null && selectedImagePaths.size() > 0) {

                    loadLocalStickers(selectedImagePaths);

                }

            }

        }

    }


    /**
     * The dialog opens on the current brush color, and DrawingColorListener writes the chosen
     * color back.
     */
    public void onClickColor(View view) {

        new ColorPickerDialog(this, shapeView.getDrawingColor(), new DrawingColorListener(this)).show();

    }

    /**
     * Drawing mode is turned off so touches move stickers again. The picker is started with
     * request code 1003, which routes its result to the local-sticker branch.
     */
    public void onClickOptionMainMenuAddPhoto(View view) {

        ViewUtils.animateVisibility(this, frameListLayout, true);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);

        shapeView.setDrawingMode(false);

        ImagePicker.pickImages(this, 1, 1, 1003);

    }

    /**
     * The only option that enables drawing mode, so that touches paint with the brush instead of
     * moving stickers.
     */
    public void onClickOptionMainMenuDraw(View view) {

        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, true);
        ViewUtils.animateVisibility(this, textureLayout, false);

        shapeView.setDrawingMode(true);

    }

    /**
     * Captures the whole view as drawn, including background, stickers and brush strokes, and
     * hands the bitmap to BitmapSaver.
     */
    public void onClickOptionMainMenuSave(View view) {

        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);

        shapeView.setDrawingMode(false);

        Bitmap canvasImage = shapeView.getBitmapForSave();

        if(canvasImage != null){

            BitmapSaver.saveBitmap(this, canvasImage);

        }


    }

    /**
     * Request code 1002 routes the chosen URLs to loadRemoteStickers.
     */
    public void onClickOptionMainMenuStickers(View view) {

        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);

        shapeView.setDrawingMode(false);

        Intent intent = new Intent(this, RemoteStickers.class);
        startActivityForResult(intent, 1002);

    }

    /**
     * Request code 1001 routes the returned TextInfo to the text-sticker branch.
     */
    public void onClickOptionMainMenuText(View view) {

        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, false);

        shapeView.setDrawingMode(false);

        Intent intent = new Intent(this, TextEditActivity.class);
        startActivityForResult(intent, 1001);

    }

    public void onClickOptionMainMenuTexture(View view) {



        ViewUtils.animateVisibility(this, frameListLayout, false);
        ViewUtils.animateVisibility(this, drawingToolLayout, false);
        ViewUtils.animateVisibility(this, textureLayout, true);

        shapeView.setDrawingMode(false);

    }

    /**
     * Delegates to the brush's own history through ShapeView, which redraws afterwards.
     */
    public void onClickRedo(View view) {

        shapeView.redo();

    }

    public void onClickUndo(View view) {

        shapeView.undo();

    }

    /**
     * Order matters: the window feature must be requested before setContentView, and views can
     * only be looked up after the content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pc_activity_main_screen_shape);

        shapeView = (ShapeView) findViewById(R.id.shapeview);
        // The delete listener is given the view and its live item list; getImages hands out the
        // field itself, not a copy.
        shapeView.setOnLongClickListener(new StickerDeleteListener(shapeView, shapeView.getImages()));


        // Each init hides its panel, so the screen opens with no panel showing.
        initFrameList();
        initTextureList();
        initDrawingTool();




        AdManager.getInstance(this).showAd(this);
    }


}
