/*
 * A bitmap with a centre, a scale per axis and an angle. GestureHandler's transforms reach it
 * through applyTransform. draw and contains both use the same centre, scale and angle, so hits
 * match what is drawn.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap drawn at its centre, scale and angle (radians).
 */
public class StickerItem {

    private final Bitmap bitmap;
    private float centerX;
    private float centerY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float angle;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerItem(Bitmap bitmap, Resources res) {
        this.bitmap = bitmap;
        // Starts at scale 1 with its centre at half its size, so it draws with its top-left corner
        // at the origin until placeAt or a transform moves it.
        this.centerX = bitmap.getWidth() / 2f;
        this.centerY = bitmap.getHeight() / 2f;
    }

    /**
     * Centres the sticker at centre[0], centre[1], upright, at a scale that keeps its longer side
     * within half the screen width (never enlarged).
     */
    public void placeAt(Resources res, int[] centre) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A 2000x1000 sticker on a 1080-wide screen gets 540 / 2000 = 0.27, while a 400 px one
        // stays at 1.
        float scale = Math.min(1f, res.getDisplayMetrics().widthPixels / 2f / longSide);
        centerX = centre[0];
        centerY = centre[1];
        scaleX = scale;
        scaleY = scale;
        angle = 0f;
    }

    public boolean applyTransform(LayerRenderer renderer) {
        centerX = renderer.getCenterX();
        centerY = renderer.getCenterY();
        // When both flags are set, scaleX and scaleY win over the uniform scale; with neither flag
        // the scale is kept. The centre is always taken.
        if (renderer.isUpdateScaleXY()) {
            scaleX = renderer.getScaleX();
            scaleY = renderer.getScaleY();
        } else if (renderer.isUpdateScale()) {
            scaleX = renderer.getScale();
            scaleY = renderer.getScale();
        }
        if (renderer.isUpdateAngle()) {
            angle = renderer.getAngle();
        }
        // Always reports true.
        return true;
    }

    /** Tests the point against the rotated, scaled bounds. */
    public boolean contains(float x, float y) {
        double dx = x - centerX;
        double dy = y - centerY;
        // Rotates the offset by the negative angle into the sticker's own axes: with angle pi/2, a
        // point 10 px right of the centre gives localX 0 and localY -10.
        double cos = Math.cos(-angle);
        double sin = Math.sin(-angle);
        double localX = dx * cos - dy * sin;
        double localY = dx * sin + dy * cos;
        return Math.abs(localX) <= bitmap.getWidth() * scaleX / 2
                && Math.abs(localY) <= bitmap.getHeight() * scaleY / 2;
    }

    public void draw(Canvas canvas) {
        matrix.reset();
        // The order matters: centre the bitmap on the origin, scale and rotate it there, then move
        // it to the centre. Matrix takes degrees while angle is in radians.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate((float) Math.toDegrees(angle));
        matrix.postTranslate(centerX, centerY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public boolean isOverlay() {
        return false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAngle() {
        return angle;
    }
}
