/*
 * Composes a picture once on create from the intent's "uris" photos, and lets the user add a
 * caption through the text editor. base keeps the picture without a caption, so each caption from
 * onActivityResult is drawn onto a fresh copy of it rather than over the previous caption.
 * composition is what is shown and what save writes. Photos that fail to load are skipped, and
 * with none left the activity finishes.
 */
package com.galtedor.photogridcollageultimate.pip.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photobackgroundchangerplus.util.BitmapUtils;
import com.galtedor.photogridcollageultimate.pip.dreamy.MainScreenPIPDreamy;
import com.galtedor.photogridcollageultimate.util.UriLoader;
import com.textedit.text.TextEditActivity;
import com.textedit.text.TextInfo;
import com.textedit.text.TextRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * PIP Text: the first of the "uris" photos across the screen, the others as small white-framed
 * tiles along its top, and a caption from the text editor at the bottom centre.
 */
public class MainScreenPIPText extends Activity {

    /**
     * Request code matched in onActivityResult to recognise the editor's result.
     */
    private static final int EDIT_TEXT_REQUEST = 1001;

    /** The photos without caption; a new caption replaces the old one. */
    Bitmap base;
    /**
     * The same object as base until the first caption arrives, then the captioned copy.
     */
    Bitmap composition;
    ImageView imageView;

    static Bitmap compose(List<Bitmap> photos, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The first photo fills the screen, cropped to the screen's proportions.
        MainScreenPIPDreamy.drawCropped(canvas, photos.get(0), new Rect(0, 0, width, height), filter);

        // The other photos as square tiles spread evenly along the top.
        int tiles = photos.size() - 1;
        int size = width / 4;
        // The leftover width is split into equal gaps, one before each tile and one after the
        // last: 1080 wide with 3 tiles of 270 gives a gap of (1080 - 810) / 4 = 67.
        int gap = (width - tiles * size) / (tiles + 1);
        // The border is 1/80 of the width and at least 2 px; the tiles sit 1/16 of the width below
        // the top.
        int border = Math.max(2, width / 80);
        int top = width / 16;
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        for (int i = 0; i < tiles; i++) {
            int left = gap + i * (size + gap);
            Rect tile = new Rect(left, top, left + size, top + size);
            // The white rect is drawn first and the square-cropped photo over it, leaving a white
            // frame border px wide.
            canvas.drawRect(tile.left - border, tile.top - border, tile.right + border, tile.bottom + border, white);
            MainScreenPIPDreamy.drawCropped(canvas, photos.get(i + 1), tile, filter);
        }
        return out;
    }

    /** A copy of base with the caption at its bottom centre, shrunk to fit the width. */
    static Bitmap addCaption(Bitmap base, Bitmap caption) {
        // copy with true returns a mutable bitmap, so drawing never touches base itself.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        int margin = base.getHeight() / 20;
        // Only shrinks the caption: a 1080x1920 base gives margin 96 and room 888, so a 1200-wide
        // caption is scaled by 0.74 and a 600-wide one stays at 1.
        float scale = Math.min(1f, (base.getWidth() - 2f * margin) / caption.getWidth());
        int w = Math.round(caption.getWidth() * scale);
        int h = Math.round(caption.getHeight() * scale);
        int left = (base.getWidth() - w) / 2;
        int bottom = base.getHeight() - margin;
        new Canvas(out).drawBitmap(caption, null, new Rect(left, bottom - h, left + w, bottom),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, other request codes and missing data keep the current composition.
        if (resultCode != RESULT_OK || requestCode != EDIT_TEXT_REQUEST || data == null)
            return;
        // The editor returns a serialized TextInfo under "textinfo"; a missing info or a failed
        // render leaves the picture unchanged.
        TextInfo textInfo = (TextInfo) data.getSerializableExtra("textinfo");
        Bitmap caption = textInfo == null ? null : TextRenderer.renderText(this, textInfo);
        if (caption == null)
            return;
        composition = addCaption(base, caption);
        imageView.setImageBitmap(composition);
    }

    public void onClickText(View v) {
        startActivityForResult(new Intent(this, TextEditActivity.class), EDIT_TEXT_REQUEST);
    }

    public void onClickSave(View v) {
        BitmapSaver.saveBitmap(this, composition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_activity_pip_text);
        imageView = (ImageView) findViewById(R.id.imageview_pip_text);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        List<Bitmap> photos = new ArrayList<Bitmap>();
        Parcelable[] uris = getIntent().getParcelableArrayExtra("uris");
        if (uris != null) {
            for (Parcelable uri : uris) {
                // Each array entry is cast to Uri, so every entry must be one.
                Bitmap photo = UriLoader.loadBitmap(this, (Uri) uri);
                if (photo != null)
                    photos.add(BitmapUtils.scaleBitmap(photo, dm.widthPixels, dm.heightPixels));
            }
        }
        if (photos.isEmpty()) {
            Toast.makeText(this, "Could not open the photos", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        base = compose(photos, dm.widthPixels, dm.heightPixels);
        composition = base;
        imageView.setImageBitmap(composition);
    }
}
