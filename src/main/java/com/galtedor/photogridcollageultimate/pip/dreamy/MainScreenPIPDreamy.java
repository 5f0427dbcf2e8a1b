/*
 * Builds one full-screen composition on create and shows it; the save button writes that same
 * bitmap. onCreate loads the intent's photo, scales it with BitmapUtils to the screen size and
 * passes it to compose. compose draws a quick blur of the cropped photo as the background, darkens
 * it, then places the whole photo in a white border on top. drawCropped is also used by
 * MainScreenPIPText.
 */
package com.galtedor.photogridcollageultimate.pip.dreamy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photobackgroundchangerplus.util.BitmapUtils;
import com.galtedor.photogridcollageultimate.util.UriLoader;

/**
 * PIP Dreamy: the photo (intent data) blurred and dimmed across the screen, with the sharp photo
 * framed in white in its middle.
 */
public class MainScreenPIPDreamy extends Activity {

    /**
     * Set only when onCreate succeeds; onClickSave passes it to BitmapSaver.
     */
    Bitmap composition;

    /** Draws the middle of src that has dst's proportions over all of dst. */
    public static void drawCropped(Canvas canvas, Bitmap src, Rect dst, Paint paint) {
        // The larger ratio makes the source cover dst, and the overflow is trimmed: a 1000x1000
        // src into 500x250 gives scale 0.5, w 1000 and h 500, a centred band starting at y 250.
        float scale = Math.max(dst.width() / (float) src.getWidth(), dst.height() / (float) src.getHeight());
        // Math.min keeps rounding from reaching past the source's edges.
        int w = Math.min(src.getWidth(), Math.round(dst.width() / scale));
        int h = Math.min(src.getHeight(), Math.round(dst.height() / scale));
        int x = (src.getWidth() - w) / 2;
        int y = (src.getHeight() - h) / 2;
        canvas.drawBitmap(src, new Rect(x, y, x + w, y + h), dst, paint);
    }

    static Bitmap compose(Bitmap photo, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint filter = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Blur: the screen-filling photo drawn at 1/16 size, then stretched back with filtering.
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / 16), Math.max(1, height / 16), Bitmap.Config.ARGB_8888);
        drawCropped(new Canvas(small), photo, new Rect(0, 0, small.getWidth(), small.getHeight()), filter);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), filter);
        canvas.drawColor(0x80000000);

        // The sharp photo fitted into the middle 70% of the screen, in a white frame.
        float scale = Math.min(width * 0.7f / photo.getWidth(), height * 0.7f / photo.getHeight());
        int w = Math.round(photo.getWidth() * scale);
        int h = Math.round(photo.getHeight() * scale);
        Rect inner = new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        // The border is 1/50 of the width and at least 2 px, so 21 px on a 1080-wide screen. The
        // white rect is drawn first and the photo over it, so only the margin stays white.
        int border = Math.max(2, width / 50);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(inner.left - border, inner.top - border, inner.right + border, inner.bottom + border, white);
        canvas.drawBitmap(photo, null, inner, filter);
        return out;
    }

    public void onClickSave(View v) {
        BitmapSaver.saveBitmap(this, composition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_activity_pip_dreamy);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap photo = getIntent().getData() == null ? null : UriLoader.loadBitmap(this, getIntent().getData());
        // A missing URI or a failed load ends the activity before compose runs.
        if (photo == null) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photo = BitmapUtils.scaleBitmap(photo, dm.widthPixels, dm.heightPixels);
        composition = compose(photo, dm.widthPixels, dm.heightPixels);
        ((ImageView) findViewById(R.id.imageview_pip_dreamy)).setImageBitmap(composition);
    }
}
