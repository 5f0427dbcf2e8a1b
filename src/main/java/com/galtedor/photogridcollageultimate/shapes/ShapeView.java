/*
 * Custom view that holds the collage: an optional tiled background texture, an ordered list of
 * sticker and drawn items, and a brush whose strokes are painted on top. onDraw paints in that
 * order, so later list items cover earlier ones. findItemAt searches from the end, so the topmost
 * hit wins. In drawing mode, touches go to the brush. Otherwise they go to a GestureHandler, which
 * calls back through the CanvasItemListener methods to find, draw, transform, drag and long-press
 * items.
 */
package com.galtedor.photogridcollageultimate.shapes;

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

public class ShapeView extends View implements CanvasItemListener{

    DrawingTool brush = new DrawingTool();
    private ArrayList layers = new ArrayList();
    private BitmapDrawable backgroundTexture;
    /**
     * Holds items in paint order, with index 0 drawn first. Drawing and hit-testing code casts
     * each element to StickerItem or DrawnItem.
     */
    private ArrayList stickers = new ArrayList();
    /**
     * The handler gets this view as its CanvasItemListener for hit-testing and transform
     * callbacks.
     */
    private GestureHandler gestureHandler = new GestureHandler(this);
    private LayerLongClickListener longClickListener;
    /**
     * Updated with the latest point on every drag and transform callback.
     */
    private TouchPoint pointerTracker = new TouchPoint();
    private boolean snapEnabled = true;
    /**
     * Read as bit flags in drawItem. With the value 1, the third and eighth flags passed to the
     * renderer are true and the fifth is false.
     */
    private int editFlags = 1;
    private int textureResId;
    private Paint paint = new Paint();

    private boolean drawingMode = false;

    /**
     * Only this constructor sets a black background. The constructors used for XML inflation do
     * not.
     */
    public ShapeView(Context context) {

        this(context, null);

        setBackgroundColor(Color.BLACK);


    }

    public ShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);


    }

    public ShapeView(Context context, AttributeSet attrs, int defStyle) {


        super(context, attrs, defStyle);

    }

    /**
     * Walks from the last item down, so with overlapping [A, B] under the touch B is returned.
     * Elements of other types are skipped, and null means nothing contains the point.
     */
    @Override
    public Object findItemAt(TouchPoint touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();

        Object sticker;
        for(int i = this.stickers.size() - 1; i >= 0; --i) {

            sticker = this.stickers.get(i);

            if (sticker instanceof DrawnItem) {
                if(((DrawnItem) sticker).contains(x, y)) {
                    return sticker;
                }
            } else if (sticker instanceof StickerItem) {

                if (((StickerItem) sticker).contains(x, y)) {
                    return sticker;
                }

            }


        }

        return null;
    }

    /**
     * Undoes on the brush and redraws. Stickers are not affected by this call.
     */
    public void undo() {

        if (brush != null) {
            brush.undo();
            invalidate();
        }

    }

     /*
      * If after is true, positions the last item when it is a sticker;
      * otherwise positions the item preceding the first overlay item or the last item, when that
      * item is a sticker.
      * */

    public void placeSticker(Context context, boolean after, int[] point) {
        Resources res = context.getResources();

        int size = stickers.size();

        // Needs at least one item in the list; callers add the sticker before calling with true.
        if (after) {

            if (stickers.get(size-1) instanceof StickerItem) {

                ((StickerItem) stickers.get(size - 1)).placeAt(res, point);

            }

        } else {


            for (int i = 0; i < this.stickers.size(); i++) {

                if(this.stickers.get(i) instanceof StickerItem){

                    if (((StickerItem) this.stickers.get(i)).isOverlay() || this.stickers.size() == i + 1) {

                        int index = i;

                        // The item just before the match is placed, except at index 0, if it is a
                        // sticker. For example, with [A, B, C] and no overlay, the match is C and B
                        // is placed.
                        if (i != 0) {
                            index = i - 1;
                        }

                        if (this.stickers.get(index) instanceof StickerItem) {
                            ((StickerItem) this.stickers.get(index)).placeAt(res, point);
                        }
                        break;

                    }

                } else {

                    // Elements that are not stickers are treated as DrawnItem here, with the same
                    // overlay-or-last rule.
                    if (((DrawnItem) this.stickers.get(i)).isOverlay() || this.stickers.size() == i + 1) {

                        int index = i;

                        if (i != 0) {
                            index = i - 1;
                        }

                        if (this.stickers.get(index) instanceof StickerItem) {
                            ((StickerItem) this.stickers.get(index)).placeAt(res, point);
                        }
                        break;

                    }
                }

            }

        }

    }

    /**
     * Stickers and drawn items are appended, so they are painted over every earlier item.
     */
    public void addSticker(Object sticker) {
        int i;


        if (sticker instanceof StickerItem || sticker instanceof DrawnItem) {

            this.stickers.add(sticker);

        } else {
            LayerItem item = new LayerItem();


            // insert before the first overlay sticker, or before the last item
            for (i = 0; i < this.stickers.size(); ++i) {

                if (((StickerItem) stickers.get(i)).isOverlay() || this.stickers.size() == i + 1) {
                    this.stickers.add(i, sticker);
                    break;
                }

            }

            // An empty list gives the loop nothing to insert before, so the object is simply
            // appended.
            if (this.stickers.size() == 0) {
                this.stickers.add(sticker);
            }

            i = 0;

            // The layer index is the layer count minus one, floored at 0: with 3 layers the new
            // entry gets 2, and with 0 or 1 it gets 0.
            if (getLayers().size() != 0) {
                i = getLayers().size() - 1;
            }

            item.setIndex(i);

            item.setThumbnail(Bitmap.createScaledBitmap(((StickerItem) sticker).getBitmap(), 50, 50, true));

            getLayers().add(item);

        }
    }


    /**
     * Records the pointer and requests a redraw. The item itself is moved by transformItem.
     */
    @Override
    public void onItemDrag(Object object, TouchPoint touchPoint) {
        this.pointerTracker.set(touchPoint);
        invalidate();
    }

    /**
     * Both branches pass the same arguments. The uniform scale is the mean of the two axes, so
     * scales 1.0 and 2.0 give 1.5.
     */
    @Override
    public void drawItem(Object object, LayerRenderer renderer) {

        if (object instanceof DrawnItem) {
            DrawnItem item = (DrawnItem)object;

            renderer.set(item.getCenterX(), item.getCenterY(),
                    (this.editFlags & 2) == 0,
                    (item.getScaleX() + item.getScaleY()) / 2.0f,
                    (this.editFlags & 2) != 0,
                    item.getScaleX(),
                    item.getScaleY(),
                    (this.editFlags & 1) != 0,
                    item.getAngle());


        } else {
            StickerItem item = (StickerItem) object;

            renderer.set(
                    item.getCenterX(),
                    item.getCenterY(),
                    (this.editFlags & 2) == 0,
                    (item.getScaleX() + item.getScaleY()) / 2.0f,
                    (this.editFlags & 2) != 0,
                    item.getScaleX(),
                    item.getScaleY(),
                    (this.editFlags & 1) != 0,
                    item.getAngle());

        }
    }


    /**
     * Redraws only when the item reports a change. Anything that is not a StickerItem is treated
     * as a DrawnItem.
     */
    @Override
    public boolean transformItem(Object sticker, LayerRenderer renderer, TouchPoint touchPoint) {
        pointerTracker.set(touchPoint);

        boolean transformed;

        if (sticker instanceof StickerItem) {

            transformed = ((StickerItem)sticker).applyTransform(renderer);

        } else {

            transformed = ((DrawnItem)sticker).applyTransform(renderer);
        }

        if (transformed) {
            invalidate();
        }

        return transformed;

    }

    public void redo() {

        if (brush != null) {
            brush.redo();
            invalidate();
        }

    }


    /**
     * Forwards to the listener stored by the LayerLongClickListener overload of
     * setOnLongClickListener.
     */
    @Override
    public void onItemLongPress(Object object, TouchPoint touchPoint) {
        longClickListener.onLayerLongClick(object, touchPoint);
    }

    /**
     * Draws the laid-out view into an offscreen bitmap of the same size. ARGB_4444 uses 2 bytes
     * per pixel, so 1080x1500 needs about 3.2 MB. A zero width or height makes createBitmap throw.
     */
    public Bitmap getBitmapForSave(){
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        draw(new Canvas(b));

        return b;


    }

    public int getDrawingColor() {

        return brush.getColor();

    }

    /**
     * Returns the live list, so callers that remove items change what is drawn and hit-tested.
     */
    public ArrayList getImages() {
        return stickers;
    }

    public ArrayList getLayers() {
        return this.layers;
    }

    public int getLayersCount() {
        return this.layers.size();
    }

    @Deprecated
    public int getStickersCount() {
        return this.stickers.size();
    }

    /**
     * A new array is built on each call, holding width then height.
     */
    public int[] getViewDimension() {
        return new int[]{getWidth(), getHeight()};
    }

    @Override
    protected void onDetachedFromWindow() {
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(backgroundTexture != null) {
            // Bounds are reset to the full canvas on every frame. With REPEAT tiling, the bitmap
            // repeats at its own size across them.
            backgroundTexture.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            backgroundTexture.draw(canvas);




        }


        // The size is read once, so the list must not change during drawing.
        for (int i = 0, size = this.stickers.size(); i<size; i++) {


            if (this.stickers.get(i) instanceof DrawnItem) {

                ((DrawnItem)this.stickers.get(i)).draw(canvas);

            } else {
                ((StickerItem)this.stickers.get(i)).draw(canvas);
            }
        }

        // Brush strokes are painted last, over every sticker.
        if (brush != null) {
            brush.draw(canvas);
        }





    }

    /**
     * In drawing mode every event is consumed, so the view keeps getting the rest of the gesture.
     * Otherwise the gesture handler's return value decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result;

        if (this.drawingMode) {
            if (brush != null) {
                brush.handleTouch(event);
            }
            invalidate();
            result = true;

        }else{

            result = this.gestureHandler.onTouchEvent(event);

        }


        return result;

    }

    /**
     * The resource is decoded on every call and the id is kept in textureResId; invalidate makes
     * the new texture appear.
     */
    public void setBackgroundTexture(int resourceId) {

        textureResId = resourceId;

        backgroundTexture = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), resourceId));

        backgroundTexture.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);


        invalidate();
    }

    public void setDrawingColor(int color) {

        brush.setColor(color);

    }

    /**
     * Only changes how later touches are routed; nothing is redrawn.
     */
    public void setDrawingMode(boolean mode) {

        this.drawingMode = mode;
    }

    public boolean isDrawingMode() {
        return drawingMode;
    }

    /**
     * Replaces the list reference itself, so later reads and addSticker use the caller's list.
     */
    public void setLayers(ArrayList layerItems) {
        this.layers = layerItems;
    }

    /**
     * An overload taking a LayerLongClickListener; View's own long-click method is a separate
     * overload.
     */
    public void setOnLongClickListener(LayerLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Passes the width straight to the brush.
     */
    public void setStrokeWidth(int width){

        if(brush != null){
            brush.setStrokeWidth(width);
        }

    }
}
