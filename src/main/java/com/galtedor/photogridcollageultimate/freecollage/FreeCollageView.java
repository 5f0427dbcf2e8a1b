/*
 * Free-form collage canvas that holds an ordered list of sticker and drawn items. It paints a
 * tiled background, then each item in list order, then the brush's strokes on top. When drawing
 * mode is on, touches go to the DrawingTool; otherwise they go to a GestureHandler built around
 * this view. Through its CanvasItemListener methods the view finds the item under a point, copies
 * an item's center, scale and angle into a LayerRenderer, and applies a transform back, redrawing
 * after each change. Color, stroke width, undo and redo are passed on to the brush.
 */
package com.galtedor.photogridcollageultimate.freecollage;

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
import com.galtedor.photogridcollageultimate.canvas.GestureHandler;
import com.galtedor.photogridcollageultimate.canvas.LayerItem;
import com.galtedor.photogridcollageultimate.canvas.LayerRenderer;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.canvas.TouchPoint;

import java.util.ArrayList;

public class FreeCollageView extends View implements CanvasItemListener {
    private BitmapDrawable backgroundTexture;
    private LayerLongClickListener longClickListener;
    /**
     * Layer entries with thumbnails; only addItem and setLayers change it, and setLayers keeps the
     * caller's list itself.
     */
    private ArrayList layers = new ArrayList();
    /**
     * Canvas items in paint order: index 0 is painted first and the last index ends up on top.
     * onDraw treats any entry that is not a DrawnItem as a StickerItem.
     */
    private ArrayList images = new ArrayList();
    private GestureHandler gestureHandler;
    /**
     * One reused holder; drag and transform points are copied into it rather than kept.
     */
    private TouchPoint touchPoint;
    private boolean enabled = true;
    /**
     * Bit flags read by drawItem; the constructor sets 1, so bit 1 is on and bit 2 is off.
     */
    private int flags;
    private Paint paint;

    DrawingTool brush;
    private int textureId;
    private boolean drawingMode;

    public ArrayList getImages() {
        return this.images;
    }

    @Deprecated
    public int getStickersCount() {
        return this.images.size();
    }

    public int[] getViewDimension() {
        return new int[]{this.getWidth(), this.getHeight()};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // In drawing mode every event goes to the brush and is reported as consumed, so items
        // cannot be moved; otherwise the gesture handler decides whether the event is consumed.
        if (drawingMode) {
            if (this.brush != null) {
                this.brush.handleTouch(event);
            }
            invalidate();
            consumed = true;
        } else {
            consumed = this.gestureHandler.onTouchEvent(event);
        }
        return consumed;
    }

    public void setOnLongClickListener(LayerLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setLayers(ArrayList layers) {
        this.layers = layers;
    }

    // Returns the topmost item under the touch point, or null.
    @Override
    public Object findItemAt(TouchPoint point) {
        // The scan runs from the highest index down because onDraw paints in index order; with
        // stickers at index 0 and 2 both covering the point, index 2 is returned. Items of other
        // types are skipped.
        float x = point.getX();
        float y = point.getY();
        int size = this.images.size() - 1;
        while (true) {
            if (size < 0) {
                break;
            }
            Object iImage = this.images.get(size);
            if (iImage instanceof DrawnItem) {
                if (((DrawnItem) iImage).contains(x, y)) {
                    return iImage;
                }
            } else if ((iImage instanceof StickerItem) && ((StickerItem) iImage).contains(x, y)) {
                return iImage;
            }
            size--;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int i;
        super.onDraw(canvas);
        if (this.backgroundTexture != null) {
            // The bounds are reset to the canvas on each draw; with the REPEAT tile mode set in
            // setBackgroundTexture, the bitmap is tiled to fill them rather than stretched.
            this.backgroundTexture.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            this.backgroundTexture.draw(canvas);
        }
        int size = this.images.size();
        for (i = 0; i < size; i++) {
            if (this.images.get(i) instanceof DrawnItem) {
                ((DrawnItem) this.images.get(i)).draw(canvas);
            } else {
                ((StickerItem) this.images.get(i)).draw(canvas);
            }
        }
        // Brush strokes are painted last, so they appear above every item.
        if (this.brush != null) {
            this.brush.draw(canvas);
        }
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    @Override
    public void onItemDrag(Object item, TouchPoint touchPoint) {
        // The point is copied into the shared holder, and the item itself is not changed here.
        this.touchPoint.set(touchPoint);
        invalidate();
    }

    @Override
    public void onItemLongPress(Object item, TouchPoint touchPoint) {
        // longClickListener must be set before any item is double-tapped, because the double tap is
        // reported through it.
        this.longClickListener.onLayerLongClick(item, touchPoint);
    }

    public int getDrawingColor() {
        return this.brush.getColor();
    }

    public ArrayList getLayers() {
        return this.layers;
    }

    @Override
    public boolean transformItem(Object image, LayerRenderer layer, TouchPoint point) {
        // The point is recorded even when the transform turns out to change nothing.
        this.touchPoint.set(point);
        boolean hasTransformed;
        if (image instanceof StickerItem) {
            hasTransformed = ((StickerItem) image).applyTransform(layer);
        } else {
            hasTransformed = ((DrawnItem) image).applyTransform(layer);
        }

        // The view is redrawn only when the item reports a change, so gestures that alter nothing
        // cost no repaint.
        if (hasTransformed) {
            invalidate();
        }

        return hasTransformed;
    }

    @Override
    public void drawItem(Object object, LayerRenderer info) {
        if (object instanceof DrawnItem) {
            DrawnItem item = (DrawnItem) object;
            // The single scale argument is the mean of both axes, e.g. scaleX 2.0 and scaleY 1.0
            // give 1.5. With flags 1, the third and eighth arguments are true and the fifth is
            // false. The sticker branch below passes the same fields.
            info.set(item.getCenterX(), item.getCenterY(),
                    (flags & 2) == 0,
                    (item.getScaleX() + item.getScaleY()) / 2.0f, (flags & 2) != 0, item.getScaleX(), item.getScaleY(), (flags & 1) != 0, item.getAngle());
        } else {
            StickerItem sticker = (StickerItem) object;
            info.set(sticker.getCenterX(), sticker.getCenterY(),
                    (flags & 2) == 0,
                    (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (flags & 2) != 0, sticker.getScaleX(), sticker.getScaleY(), (flags & 1) != 0, sticker.getAngle());
        }
    }

    public void addItem(Object item) {
        // Stickers and drawn items are appended, so each new one paints on top and is the first
        // one findItemAt reaches.
        if ((item instanceof StickerItem) || (item instanceof DrawnItem)) {
            this.images.add(item);
            return;
        }
        // Other items go in before the first overlay, or else before the last item, e.g. at index
        // 2 of a three-item list; an empty list gets the item at index 0 below.
        LayerItem layer = new LayerItem();
        int i = 0;
        while (i < this.images.size()) {
            if (((StickerItem) this.images.get(i)).isOverlay() || this.images.size() == i + 1) {
                this.images.add(i, item);
                break;
            }
            i++;
        }
        if (this.images.size() == 0) {
            this.images.add(item);
        }
        // The layer index is the layer count before adding, minus one, or 0 when there are none;
        // with three layers the new entry gets 2.
        int layerPos = 0;
        if (getLayers().size() != 0) {
            layerPos = getLayers().size() - 1;
        }
        layer.setIndex(layerPos);

        // Thumbnails are always 50 by 50 pixels and filtered, whatever the source's aspect ratio.
        layer.setThumbnail(Bitmap.createScaledBitmap(((StickerItem) item).getBitmap(), 50, 50, true));
        getLayers().add(layer);
    }

    public Bitmap getBitmapForSave() {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        // draw() rather than onDraw() also paints the view's own background color. ARGB_4444
        // stores four bits per channel.
        Bitmap image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        draw(new Canvas(image));
        return image;
    }

    public void redo() {
        // Only the brush's strokes are redone, never stickers; the view redraws at once.
        if (this.brush != null) {
            this.brush.redo();
            invalidate();
        }
    }

    public void undo() {
        // Only the brush's strokes are undone, never stickers; the view redraws at once.
        if (this.brush != null) {
            this.brush.undo();
            invalidate();
        }
    }

    public void setStrokeWidth(int width) {
        if (this.brush != null) {
            this.brush.setStrokeWidth(width);
        }
    }

    public void setDrawingColor(int color) {
        this.brush.setColor(color);
    }

    public void setBackgroundTexture(int resourceId) {
        // The resource is decoded again on every call; the id is kept in textureId.
        this.textureId = resourceId;
        this.backgroundTexture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resourceId));
        this.backgroundTexture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    public void setDrawingMode(boolean b) {
        this.drawingMode = b;
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    public FreeCollageView(Context context) {
        this(context, null);
        // Only this constructor sets it, so views made through the attribute constructors do not
        // get it.
        setBackgroundColor(Color.BLACK);
    }

    public FreeCollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeCollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The handler is built around this view, which implements CanvasItemListener.
        this.gestureHandler = new GestureHandler(this);
        this.touchPoint = new TouchPoint();
        this.flags = 1;
        this.paint = new Paint();
        this.drawingMode = false;
        this.brush = new DrawingTool();
    }

    public void placeSticker(Context context, boolean first, int[] position) {
        Resources resources = context.getResources();
        int size = this.images.size();
        int i = 0;
        // With first set, only the last item is placed, and only when it is a sticker; the list
        // must then be non-empty, because index size - 1 is read.
        if (first) {
            if ((this.images.get(size - 1) instanceof StickerItem)) {
                ((StickerItem) this.images.get(size - 1)).placeAt(resources, position);
                return;
            }
            return;
        }
        // Otherwise the first overlay item, or failing that the last one, decides. The item
        // before it is placed, or index 0 when it is first, if it is a sticker. E.g. with three
        // items and no overlay, index 2 matches and index 1 is placed.
        while (i < this.images.size()) {
            if ((this.images.get(i) instanceof StickerItem)) {
                if (((StickerItem) this.images.get(i)).isOverlay() || this.images.size() == i + 1) {
                    Object target = this.images.get(i == 0 ? i : i - 1);
                    if (target instanceof StickerItem) {
                        ((StickerItem) target).placeAt(resources, position);
                    }
                    return;
                }
            } else {
                // Drawn items take part in the same search through their own overlay flag.
                if (((DrawnItem)this.images.get(i)).isOverlay() || this.images.size() == i + 1) {
                    Object target = this.images.get(i == 0 ? i : i - 1);
                    if (target instanceof StickerItem) {
                        ((StickerItem) target).placeAt(resources, position);
                    }
                    return;
                }
            }
            i++;
        }
        return;
    }
}
