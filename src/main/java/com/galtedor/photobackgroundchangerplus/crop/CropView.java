/*
 * Keeps the photo, a fit matrix from photo to view coordinates, and the trace path in view
 * coordinates. Touch events extend the path and count its points, and onDraw paints the photo and
 * then the trace over it. updateFit must run again whenever the photo or the view size changes,
 * because cutTrace inverts the same matrix to map the trace back into photo pixels.
 */
package com.galtedor.photobackgroundchangerplus.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted in the view and the finger's trace over it. A new touch starts a new trace.
 */
public class CropView extends View {
	private Bitmap bitmap;
	/** Photo coordinates to view coordinates. */
	private final Matrix fit = new Matrix();
	/**
	 * The trace is recorded in view coordinates, exactly as the finger moved.
	 */
	private final Path trace = new Path();
	/**
	 * Counts the points added to the current trace; cutTrace rejects a trace with fewer than 3.
	 */
	private int points;
	private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public CropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tracePaint.setStyle(Paint.Style.STROKE);
		tracePaint.setColor(Color.RED);
		// This is 3 dp in pixels, so the line looks equally thick on every screen density.
		tracePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Before layout the view's size is 0, so fit stays identity until onSizeChanged runs
		// updateFit again.
		updateFit();
		invalidate();
	}

	private void updateFit() {
		fit.reset();
		// CENTER fits and centres the photo. For example, a 2000x1000 photo in a 1000x1000 view
		// scales by 0.5 to 1000x500 and is placed 250 px down.
		if (bitmap != null && getWidth() > 0 && getHeight() > 0)
			fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateFit();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null)
			canvas.drawBitmap(bitmap, fit, bitmapPaint);
		canvas.drawPath(trace, tracePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch discards the previous trace and its count.
			trace.reset();
			trace.moveTo(event.getX(), event.getY());
			points = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// The batched samples since the last event are added first, so fast strokes keep their
			// shape.
			for (int i = 0; i < event.getHistorySize(); i++) {
				trace.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
				points++;
			}
			trace.lineTo(event.getX(), event.getY());
			points++;
			break;
		case MotionEvent.ACTION_UP:
			trace.lineTo(event.getX(), event.getY());
			points++;
			// Closing draws the segment back to the start, so the outline shown is the region that
			// will be cut.
			trace.close();
			break;
		}
		invalidate();
		// Returning true claims the gesture, so the view keeps receiving its MOVE and UP events.
		return true;
	}

	/**
	 * The traced part of the photo at its own resolution, transparent outside the trace and
	 * cropped to the trace's bounds. Null when there is no photo or the trace has fewer than 3
	 * points or bounds under 10x10 photo pixels.
	 */
	public Bitmap cutTrace() {
		// The inverse of fit maps view points back to photo pixels, and the path is copied so the
		// on-screen trace stays unchanged. The copy is closed so that a trace whose finger never
		// lifted still encloses a region.
		if (bitmap == null || points < 3)
			return null;
		Matrix toPhoto = new Matrix();
		fit.invert(toPhoto);
		Path outline = new Path(trace);
		outline.close();
		outline.transform(toPhoto);

		RectF traced = new RectF();
		outline.computeBounds(traced, true);
		Rect bounds = new Rect();
		// roundOut widens the bounds to whole pixels; for example, x from 10.2 to 20.7 becomes 10
		// to 21.
		traced.roundOut(bounds);
		// intersect clips the bounds to the photo and returns false when the trace lies entirely
		// outside it. For example, x from -5 to 30 becomes 0 to 30.
		if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())
				|| bounds.width() < 10 || bounds.height() < 10)
			return null;

		Bitmap piece = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(piece);
		// The translation puts the bounds' top-left corner at the piece's origin. The clip is
		// applied before drawing, so only pixels inside the outline are written and the rest stay
		// transparent.
		canvas.translate(-bounds.left, -bounds.top);
		canvas.clipPath(outline);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return piece;
	}
}
