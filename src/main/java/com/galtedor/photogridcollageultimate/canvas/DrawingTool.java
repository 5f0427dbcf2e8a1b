/*
 * handleTouch builds strokes from touch events, and draw paints them in order, so later strokes
 * lie over earlier ones. Each stroke copies the shared paint when it starts, so setColor and
 * setStrokeWidth change only strokes begun afterwards. strokes and undone act as two stacks, and
 * undo and redo move the top element from one to the other.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Free-hand strokes, each with the colour and width current when it was started. Undo moves the
 * last stroke to the redo stack; a new stroke clears that stack.
 */
public class DrawingTool {

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            // The copy keeps this stroke's colour and width fixed when the shared paint changes
            // later.
            this.paint = new Paint(paint);
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    private final ArrayList<Stroke> undone = new ArrayList<Stroke>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is null between gestures, so MOVE and UP events that arrive without a DOWN are ignored.
     */
    private Stroke current;

    public DrawingTool() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Until the setters are called, strokes are red and 10 px wide.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
    }

    public void handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paint);
                current.path.moveTo(x, y);
                // a zero-length segment so a plain tap leaves a dot
                current.path.lineTo(x + 0.1f, y);
                strokes.add(current);
                // Starting a stroke empties the redo stack: after undoing C and then drawing D,
                // redo does nothing.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The batched samples come first, so fast strokes keep their shape.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        current.path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture keeps its stroke, exactly as a lifted finger does.
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                }
                break;
        }
    }

    public void draw(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // For example, with strokes A, B and C, undo leaves A and B and moves C to undone;
            // redo puts C back on top.
            undone.add(strokes.remove(strokes.size() - 1));
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
    }
}
