/*
 * Carries one item's transform in both directions: set is the only way to change it, so both the
 * listener's drawItem and GestureHandler's moves go through it. GestureHandler reads it to capture
 * a gesture's start state and writes the new state into it before transformItem.
 */
package com.galtedor.photogridcollageultimate.canvas;

/**
 * Position, scale and angle (radians) of one item, passed between GestureHandler and the view.
 * The update flags tell which of scale, scaleX/scaleY and angle the gesture may change.
 */
public class LayerRenderer {

    private float centerX;
    private float centerY;
    /**
     * The flags are false until set, and StickerItem.applyTransform ignores scale and angle values
     * whose flag is off.
     */
    private boolean updateScale;
    /**
     * The scales default to 1 and the angle to 0, so a renderer that was never set reads as no
     * scaling or rotation about (0, 0).
     */
    private float scale = 1f;
    private boolean updateScaleXY;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private boolean updateAngle;
    private float angle;

    public void set(float cx, float cy, boolean updateScale, float scale, boolean updateScaleXY,
            float scaleX, float scaleY, boolean updateAngle, float angle) {
        this.centerX = cx;
        this.centerY = cy;
        this.updateScale = updateScale;
        this.scale = scale;
        this.updateScaleXY = updateScaleXY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.updateAngle = updateAngle;
        this.angle = angle;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScale() {
        return scale;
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

    public boolean isUpdateScale() {
        return updateScale;
    }

    public boolean isUpdateScaleXY() {
        return updateScaleXY;
    }

    public boolean isUpdateAngle() {
        return updateAngle;
    }
}
