/*
 * Holds an optional photo and an optional tiled texture and paints both itself before passing the
 * canvas to ShapeView's onDraw, so stickers and strokes always land on top. setBitmap keeps the
 * caller's bitmap as given. Both setters only invalidate the view, and the next draw picks up the
 * change.
 */
package com.galtedor.photobackgroundchangerplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.galtedor.photogridcollageultimate.shapes.ShapeView;

/**
 * The paste screen's canvas: a ShapeView that draws, from the bottom up, the tiled texture, the
 * photo fitted and centred, then ShapeView's stickers and strokes.
 */
public class StickerView extends ShapeView {

    private Bitmap photo;
    private BitmapDrawable texture;
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBitmap(Bitmap photo) {
        this.photo = photo;
        invalidate();
    }

    /**
     * The texture is kept here rather than in ShapeView, which would draw it over the photo.
     */
    public void setBackgroundTextureResource(int resId) {
        texture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resId));
        // REPEAT in both directions tiles the image at its own size instead of stretching it over
        // the view.
        texture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texture != null) {
            // The bounds are set on every draw, so the tiling follows changes in the view's size.
            texture.setBounds(0, 0, getWidth(), getHeight());
            texture.draw(canvas);
        }
        // A recycled photo is skipped, because drawing a recycled bitmap throws.
        if (photo != null && !photo.isRecycled()) {
            // Fit-and-centre example: a 2000x1000 photo in a 1000x800 view gives min(0.5, 0.8) =
            // 0.5, so it is drawn 1000x500 with left 0 and top 150.
            float scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
            float w = photo.getWidth() * scale;
            float h = photo.getHeight() * scale;
            float left = (getWidth() - w) / 2;
            float top = (getHeight() - h) / 2;
            canvas.drawBitmap(photo, null, new RectF(left, top, left + w, top + h), photoPaint);
        }
        // stickers and strokes
        super.onDraw(canvas);
    }
}
