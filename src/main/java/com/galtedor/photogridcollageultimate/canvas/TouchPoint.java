/*
 * A mutable x, y pair. GestureHandler reuses one instance and overwrites it with set on every
 * event, so anyone holding it sees later values.
 */
package com.galtedor.photogridcollageultimate.canvas;

/**
 * A touch position in view pixels.
 */
public class TouchPoint {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(TouchPoint other) {
        this.x = other.x;
        this.y = other.y;
    }
}
