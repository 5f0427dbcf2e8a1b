/*
 * Custom View that composes a collage: onDraw paints a tiled texture, the current FrameObject, the
 * images list in order, then the DrawingTool strokes on top. While drawingMode is set, touches go
 * to the DrawingTool. Otherwise a release reaches the frame as a tap, and every event goes to a
 * GestureHandler built with this view as its CanvasItemListener. images holds StickerItem and
 * DrawnItem entries and is shared by reference through getImages. getBitmapForSave re-renders the
 * view offscreen and crops it to the frame rectangle.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galtedor.photogridcollageultimate.canvas.CanvasItemListener;
import com.galtedor.photogridcollageultimate.canvas.DrawingTool;
import com.galtedor.photogridcollageultimate.canvas.DrawnItem;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.canvas.GestureHandler;
import com.galtedor.photogridcollageultimate.canvas.LayerItem;
import com.galtedor.photogridcollageultimate.canvas.LayerRenderer;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

import java.util.ArrayList;

/**
 * View that draws the background texture, the selected frame, the stickers on top of it
 * and the free-hand drawing layer.
 */
public class FrameView extends View implements CanvasItemListener {

    /**
     * Must be set before any touch reaches onTouchEvent, findItemAt or getBitmapForSave, since they
     * use it without a null check.
     */
    private FrameObject frameObject;
    private Paint paint = new Paint();
    private BitmapDrawable backgroundDrawable;
    
    private TouchPoint transformState = new TouchPoint();
    /**
     * Gets this view as its CanvasItemListener; outside drawing mode, onTouchEvent forwards every
     * event to it.
     */
    private GestureHandler touchHandler = new GestureHandler(this);
    private boolean enabled = true;

    /**
     * Bit masks read in drawItem; at the default 1, bit value 1 is set and 2 is clear, so the
     * third and eighth arguments to renderer.set are true and the fifth is false.
     */
    private int flags = 1;
    /**
     * Paint order is list order, so the last entry is drawn on top and is the first one findItemAt
     * tests.
     */
    private ArrayList images = new ArrayList();
    /**
     * Must be set through setOnLongClickListener before a long press arrives, as onItemLongPress
     * calls it without a null check.
     */
    private LayerLongClickListener longClickListener;
    /**
     * While true, onTouchEvent sends every event to drawingTool and skips both frame taps and
     * gestures.
     */
    private boolean drawingMode = false;
    DrawingTool drawingTool = new DrawingTool();
    private int backgroundTextureRes;
	/**
	 * Thumbnail entries added by addItem; setLayers swaps in the caller's list, which addItem then
	 * appends to.
	 */
	private ArrayList layers = new ArrayList();

    /**
     * Sets the black background only here; the attribute constructors used for inflation leave the
     * background unchanged.
     */
    public FrameView(Context context) {
        this(context, null);
        setBackgroundColor(Color.BLACK);
    }

    public void undo() {
        if (drawingTool != null) {
            drawingTool.undo();
            invalidate();
        }
    }

    /**
     * Stickers and drawn items are appended on top. Any other object is inserted before the first
     * entry whose isOverlay() is true, or before the last entry when none is. It also gets a 50x50
     * thumbnail entry appended to layers.
     */
    public void addItem(Object obj) {
        if ((obj instanceof StickerItem) || (obj instanceof DrawnItem)) {
            images.add(obj);
        } else {
            LayerItem objt = new LayerItem();
            int l = 0;
            // Inserts at the first overlay index, or else at the last index: with three
            // non-overlay entries, l reaches 2 and the new object lands at index 2, below the old
            // last entry.
            for (l = 0; l < images.size(); l++) {
                final StickerItem sticker = (StickerItem) images.get(l);
                if (sticker.isOverlay() || images.size() == l + 1) {
                    images.add(l, obj);
                    break;
                }
            }

            // On an empty list the loop body never runs, so this append is the only insert;
            // otherwise the list is already non-empty and nothing is added twice.
            if (images.size() == 0) {
                images.add(obj);

            }


            // The index is taken before the add: no layers gives 0, three layers gives 2.
            objt.setIndex(getLayers().size() == 0 ? 0 : getLayers().size() - 1);
            objt.setThumbnail(Bitmap.createScaledBitmap(((StickerItem) obj).getBitmap(), 50, 50, true));
            getLayers().add(objt);
        }
    }

    /**
     * Only records the point and schedules a redraw; the item's own position is not changed here.
     */
    @Override
    public void onItemDrag(Object item, TouchPoint point) {
        transformState.set(point);
        invalidate();

    }

    /**
     * Loads the renderer with the item's center, angle and per-axis scales plus their mean, e.g.
     * scaleX 1 and scaleY 3 give 2; the flags bits decide the boolean arguments.
     */
    @Override
    public void drawItem(Object item, LayerRenderer renderer) {
        if (item instanceof DrawnItem) {
            DrawnItem drawnItem = (DrawnItem) item;
            renderer.set(drawnItem.getCenterX(),
                    drawnItem.getCenterY(),
                    (flags & 2) == 0,
                    (drawnItem.getScaleX() + drawnItem.getScaleY()) / 2f,
                    (flags & 2) != 0,
                    drawnItem.getScaleX(),
                    drawnItem.getScaleY(),
                    (flags & 1) != 0,
                    drawnItem.getAngle());
        } else {
            StickerItem stickerItem = (StickerItem) item;
            renderer.set(stickerItem.getCenterX(),
                    stickerItem.getCenterY(),
                    (flags & 2) == 0,
                    (stickerItem.getScaleX() + stickerItem.getScaleY()) / 2f,
                    (flags & 2) != 0,
                    stickerItem.getScaleX(),
                    stickerItem.getScaleY(),
                    (flags & 1) != 0,
                    stickerItem.getAngle());
        }
    }

    /**
     * The item applies the renderer's values itself; the view redraws only when that reports a
     * change, and it returns the same result. Anything that is not a StickerItem is treated as a
     * DrawnItem.
     */
    @Override
    public boolean transformItem(Object item, LayerRenderer connector, TouchPoint point) {
        transformState.set(point);
        boolean didTransform;
        if (item instanceof StickerItem) {
            StickerItem stickerItem = (StickerItem) item;
            didTransform = stickerItem.applyTransform(connector);
        } else {
            DrawnItem drawnItem = (DrawnItem) item;
            didTransform = drawnItem.applyTransform(connector);
        }

        if (didTransform) {
            invalidate();
        }

        return didTransform;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingMode) {
            if (drawingTool != null) {
                drawingTool.handleTouch(event);
            }
            invalidate();
            return true;
        } else {
        		// getAction() equals ACTION_UP only when the last pointer lifts, so the frame sees
        		// one tap per gesture, before the gesture handler gets the same event.
        		if(event.getAction()==MotionEvent.ACTION_UP){
        			frameObject.handleTap(getContext(), event.getX(), event.getY());
            }
        	
            return touchHandler.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundDrawable != null) {
            // Bounds are reset on each draw, so the repeating texture covers whatever canvas is
            // passed, including the offscreen one in getBitmapForSave.
            backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            backgroundDrawable.draw(canvas);
        }

        if (frameObject != null) {
            frameObject.draw(canvas);
        }

        int imageCount = images.size();
        for (int i = 0; i < imageCount; i++) {
            if (images.get(i) instanceof DrawnItem) {
                ((DrawnItem) images.get(i)).draw(canvas);
            } else {
                StickerItem stickerItem = (StickerItem) images.get(i);
                stickerItem.draw(canvas);
            }
        }

        if (drawingTool != null) {
            drawingTool.draw(canvas);
        }
    }

    public void setStrokeWidth(int width) {
        if (drawingTool != null) {
            drawingTool.setStrokeWidth(width);
        }

    }

    public FrameObject getFrameObject() {
        return frameObject;
    }
    
    public int getDrawingColor(){
    	return drawingTool.getColor();
    }

    public void setFrameObject(FrameObject frameObject) {
        this.frameObject = frameObject;
    }

    /**
     * With topMost, the list must not be empty and only the last entry is touched. Otherwise the
     * first entry whose isOverlay() is true, or the last entry, is found, and the entry just before
     * it gets the offsets when it is a sticker. A match at index 2 applies to index 1, and a match at index 0 applies
     * to index 0.
     */
    public void applyToSelected(Context c, boolean topMost, int[] offsets) {
        Resources res = c.getResources();
        int count = images.size();
        if (topMost) {
            if (images.get(count - 1) instanceof StickerItem) {

                ((StickerItem) images.get(count - 1)).placeAt(res, offsets);
            }
            return;
        } else {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) instanceof StickerItem) {
                    if (((StickerItem) images.get(i)).isOverlay() || images.size() == i + 1) {
                        int index = i != 0 ? i - 1 : i;
                        if (images.get(index) instanceof StickerItem) {
                            ((StickerItem) images.get(index)).placeAt(res, offsets);
                        }
                        return;
                    }
                } else {
                    if (((DrawnItem) images.get(i)).isOverlay() || images.size() == i + 1) {
                        int index = i != 0 ? i - 1 : i;
                        if (images.get(index) instanceof StickerItem) {
                            ((StickerItem) images.get(index)).placeAt(res, offsets);
                        }
                        return;
                    }
                }
            }
        }
    }

    public Bitmap getBitmapForSave() {
        // getWidth() and getHeight() must be above zero, i.e. the view laid out, since
        // Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Uses draw() rather than onDraw(), so the view background, black when the view is built
        // in code, is included too.
        draw(canvas);
        // The crop takes the frame rectangle as left, top, width and height, so that rectangle
        // must lie inside the view's bounds.
        return Bitmap.createBitmap(
                bitmap,
                frameObject.getFrameRect().left,
                frameObject.getFrameRect().top,
                frameObject.getFrameRect().width(),
                frameObject.getFrameRect().height());
    }


    public void redo() {
        if (drawingTool != null) {
            drawingTool.redo();
            invalidate();
        }
    }


    public FrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawingMode(boolean b) {
        drawingMode = b;
    }

    public void setDrawingColor(int color) {
        drawingTool.setColor(color);
    }

    public void setBackgroundTexture(int drawable) {
        backgroundTextureRes = drawable;
        // Decodes the resource on each call; REPEAT on both axes tiles the new drawable over the
        // bounds set in onDraw instead of stretching it.
        Bitmap b = BitmapFactory.decodeResource(getResources(), backgroundTextureRes);
        backgroundDrawable = new BitmapDrawable(getResources(), b);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    /**
     * Walks images from the last entry down, so the topmost hit wins. Entries of neither type are
     * skipped, and when nothing contains the point the frame's own hit test answers.
     */
    @Override
    public Object findItemAt(TouchPoint pt) {
        final float absoluteX = pt.getX();
        final float absoluteY = pt.getY();
        int i=images.size()-1;

        while (i >=0){
            final Object object = images.get(i);

            if (object instanceof DrawnItem) {
                if (((DrawnItem) object).contains(absoluteX, absoluteY)) {
                    return object;
                }
            }
            else if (object instanceof StickerItem) {
                if (((StickerItem) object).contains(absoluteX, absoluteY)) {
                    return object;
                }
            } 
            i--;
        }
        return frameObject.findItemAt(absoluteX, absoluteY);
    }

    /**
     * Both values are 0 until the view has been laid out.
     */
    public int[] getViewDimension() {
        return new int[]{getWidth(), getHeight()};
    }


    @Override
    public void onItemLongPress(Object hitObject, TouchPoint point) {
        longClickListener.onLayerLongClick(hitObject, point);
    }

    @Deprecated
    public int getStickersCount() {
        return images.size();
    }

    public void setOnLongClickListener(LayerLongClickListener listener) {
        longClickListener = listener;


    }

    /**
     * Returns the live list, so changes made through it show on the next draw.
     */
    public ArrayList getImages() {
        return images;
    }

    public void setLayers(ArrayList layers) {
        this.layers = layers;
    }


    public ArrayList getLayers() {
        return layers;
    }


    public int getLayersCount() {
        return layers.size();

    }
}
