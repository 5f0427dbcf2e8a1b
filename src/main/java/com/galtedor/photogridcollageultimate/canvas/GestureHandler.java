/*
 * Turns touch events into item transforms for a canvas view through CanvasItemListener. On down it
 * asks the listener for the item under the finger; each later step reads the item's current state
 * into the shared LayerRenderer with drawItem, and moves write the new centre, scale and angle
 * back with transformItem. Each transform is computed from the state start captured at the
 * beginning of the gesture, not step by step. start runs again whenever a finger is added or
 * lifted, so the item does not jump when the finger count changes. A down on empty space returns
 * false.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Moves the item under the first finger; with two fingers it also scales it by the change of
 * their distance and rotates it by the change of their angle. A second tap on the same item
 * within the double-tap timeout is reported through onItemLongPress.
 */
public class GestureHandler {

    /** Travel (px) under which a touch still counts as a tap. */
    private static final float TAP_SLOP = 20f;
    /** Distance (px) allowed between the two taps of a double tap. */
    private static final float DOUBLE_TAP_SLOP = 100f;

    /**
     * renderer and touchPoint are reused for every event, so their values change on the next call.
     */
    private final CanvasItemListener listener;
    private final LayerRenderer renderer = new LayerRenderer();
    private final TouchPoint touchPoint = new TouchPoint();

    /**
     * The item being dragged; it is null between gestures and after a cancel, which makes every
     * later event of the gesture do nothing.
     */
    private Object item;
    /**
     * Set once the first finger travels beyond TAP_SLOP or a second finger lands; only a gesture
     * that ends unmoved counts as a tap for double-tap detection.
     */
    private boolean moved;
    private float downX, downY;

    // state at the start of the current one- or two-finger gesture
    private float startX, startY;
    private float startCenterX, startCenterY;
    private float startDistance, startFingerAngle;
    private float startScale, startScaleX, startScaleY, startAngle;

    /**
     * The last unmoved tap, compared with the next down to detect a double tap.
     */
    private Object lastTapItem;
    private long lastTapTime;
    private float lastTapX, lastTapY;

    public GestureHandler(CanvasItemListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                if (item != null) {
                    moved = true;
                    // A second finger rebases the gesture on the midpoint, spread and angle of the
                    // two fingers.
                    start(event, -1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (item != null) {
                    // carry on with the fingers left
                    start(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (item != null) {
                    onMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (item != null) {
                    touchPoint.set(event.getX(), event.getY());
                    // The final position is reported through onItemDrag when the last finger
                    // lifts.
                    listener.onItemDrag(item, touchPoint);
                    if (!moved) {
                        lastTapItem = item;
                        lastTapTime = event.getEventTime();
                        lastTapX = event.getX();
                        lastTapY = event.getY();
                    }
                    item = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the item without reporting it and keeps the pending tap.
                item = null;
                break;
        }
        return item != null;
    }

    private boolean onDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        touchPoint.set(x, y);
        item = listener.findItemAt(touchPoint);
        if (item == null) {
            // A touch on empty space also forgets the pending tap, so the next hit needs two fresh
            // taps.
            lastTapItem = null;
            return false;
        }
        // The same item, within the system double-tap timeout and within DOUBLE_TAP_SLOP; for
        // example, taps 300 ms and 30 px apart count when the timeout is at least 300 ms.
        if (item == lastTapItem
                && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()
                && Math.hypot(x - lastTapX, y - lastTapY) <= DOUBLE_TAP_SLOP) {
            Object tapped = item;
            // item is cleared so the rest of this gesture does nothing, and lastTapItem is cleared
            // so a third tap starts over.
            item = null;
            lastTapItem = null;
            listener.onItemLongPress(tapped, touchPoint);
            return true;
        }
        moved = false;
        downX = x;
        downY = y;
        start(event, -1);
        return true;
    }

    /** Records the item's state and the fingers' positions, leaving out the pointer skipped. */
    private void start(MotionEvent event, int skipped) {
        listener.drawItem(item, renderer);
        startCenterX = renderer.getCenterX();
        startCenterY = renderer.getCenterY();
        startScale = renderer.getScale();
        startScaleX = renderer.getScaleX();
        startScaleY = renderer.getScaleY();
        startAngle = renderer.getAngle();

        // first is the lowest pointer index not skipped, and second is the next one after it: with
        // three pointers and skipped 0, first is 1 and second is 2; with two pointers and skipped
        // 1, first is 0 and second stays -1.
        int first = skipped == 0 ? 1 : 0;
        int second = -1;
        for (int i = first + 1; i < event.getPointerCount(); i++) {
            if (i != skipped) {
                second = i;
                break;
            }
        }
        if (second < 0) {
            startX = event.getX(first);
            startY = event.getY(first);
            // A zero distance marks a one-finger start, which tells onMove not to scale or rotate.
            startDistance = 0;
        } else {
            float x0 = event.getX(first), y0 = event.getY(first);
            float x1 = event.getX(second), y1 = event.getY(second);
            startX = (x0 + x1) / 2;
            startY = (y0 + y1) / 2;
            startDistance = (float) Math.hypot(x1 - x0, y1 - y0);
            startFingerAngle = (float) Math.atan2(y1 - y0, x1 - x0);
        }
    }

    private void onMove(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0);
        // Travel is measured for pointer 0 from where the gesture went down.
        if (Math.hypot(x0 - downX, y0 - downY) > TAP_SLOP) {
            moved = true;
        }

        listener.drawItem(item, renderer);
        float scale = startScale;
        float scaleX = startScaleX;
        float scaleY = startScaleY;
        float angle = startAngle;
        float x = x0, y = y0;

        // Two fingers that start 200 px apart and move to 300 px give ratio 1.5, so a scale of 2
        // becomes 3; the angle adds the change in the angle of the line between the fingers.
        if (event.getPointerCount() >= 2 && startDistance > 0) {
            float x1 = event.getX(1), y1 = event.getY(1);
            x = (x0 + x1) / 2;
            y = (y0 + y1) / 2;
            float ratio = (float) Math.hypot(x1 - x0, y1 - y0) / startDistance;
            scale *= ratio;
            scaleX *= ratio;
            scaleY *= ratio;
            angle += (float) Math.atan2(y1 - y0, x1 - x0) - startFingerAngle;
        }

        // The new centre is the start centre plus the travel of the focus point. The update flags
        // are copied from what drawItem reported, so the item itself decides which values take
        // effect.
        renderer.set(startCenterX + x - startX, startCenterY + y - startY,
                renderer.isUpdateScale(), scale,
                renderer.isUpdateScaleXY(), scaleX, scaleY,
                renderer.isUpdateAngle(), angle);
        touchPoint.set(x, y);
        listener.transformItem(item, renderer, touchPoint);
    }
}
