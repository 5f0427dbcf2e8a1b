/*
 * Stores the photo, its slot, and a centre and uniform scale in canvas coordinates. draw clips to
 * the slot and paints the photo centred on that point at that scale. applyTransform is the only
 * method that changes the photo's placement, and it clamps both values so the photo's scaled edges
 * never move inside the slot.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One photo in a frame slot. It is drawn clipped to the slot and can be moved and zoomed only so
 * far that it still covers the whole slot.
 */
public class DrawnItem {

    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final Bitmap bitmap;
    private final RectF slot;
    private final float minScale;
    private float centerX;
    private float centerY;
    private float scale;

    /** Places the photo centred in the slot at the smallest scale that covers it. */
    public DrawnItem(Bitmap bitmap, RectF slot) {
        this.bitmap = bitmap;
        this.slot = slot;
        // This is the smallest scale at which the photo covers the slot. For example, a 400x300
        // photo in a 200x200 slot gives max(0.5, 0.667) = 0.667, so it is drawn about 267x200.
        this.minScale = Math.max(slot.width() / bitmap.getWidth(), slot.height() / bitmap.getHeight());
        this.scale = minScale;
        this.centerX = slot.centerX();
        this.centerY = slot.centerY();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scale;
    }

    public float getScaleY() {
        return scale;
    }

    /** Photos in slots are not rotated. */
    public float getAngle() {
        return 0f;
    }

    public RectF getSlot() {
        return slot;
    }

    public boolean contains(float x, float y) {
        return slot.contains(x, y);
    }

    /** Takes the renderer's centre and scale, kept so that the photo still covers its slot. */
    public boolean applyTransform(LayerRenderer renderer) {
        float newScale = scale;
        if (renderer.isUpdateScale()) {
            newScale = renderer.getScale();
        } else if (renderer.isUpdateScaleXY()) {
            // The photo keeps a uniform scale, so separate x and y scales are averaged.
            newScale = (renderer.getScaleX() + renderer.getScaleY()) / 2f;
        }
        // Zooming out stops at the scale that just covers the slot.
        scale = Math.max(minScale, newScale);
        // dx and dy are half the overhang, which is how far the centre may move either way. In the
        // 400x300 example the overhang is about 66.7 px wide, so centreX stays within 33.3 of the
        // slot's centre, and centreY cannot move at all.
        float dx = (bitmap.getWidth() * scale - slot.width()) / 2f;
        float dy = (bitmap.getHeight() * scale - slot.height()) / 2f;
        centerX = Math.max(slot.centerX() - dx, Math.min(slot.centerX() + dx, renderer.getCenterX()));
        centerY = Math.max(slot.centerY() - dy, Math.min(slot.centerY() + dy, renderer.getCenterY()));
        // This returns true even when clamping leaves the values unchanged.
        return true;
    }

    /** A slot photo is never an overlay layer. */
    public boolean isOverlay() {
        return false;
    }

    public void draw(Canvas canvas) {
        // save and restore keep the clip and the transform from affecting anything drawn after
        // this photo.
        canvas.save();
        canvas.clipRect(slot);
        canvas.translate(centerX, centerY);
        canvas.scale(scale, scale);
        // Drawing the bitmap around the origin makes the translate and scale act about the photo's
        // centre.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, PAINT);
        canvas.restore();
    }
}
