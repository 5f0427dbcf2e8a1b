/*
 * Custom view that draws a collage in four layers: a tiled background texture, the selected frame
 * clipped to its rectangle, then drawn items and stickers in list order, then the drawing tool's
 * strokes. In drawing mode touches go to the drawing tool. Otherwise they go to the frame's tap
 * handling and a GestureHandler, which calls back through CanvasItemListener to find, transform,
 * drag and long-press items. In the images list index 0 is at the bottom, and the last entry is
 * the topmost item and the one positionSticker places when asked to bring forward.
 * getBitmapForSave renders the same drawing offscreen and crops it to the frame.
 */
package com.galtedor.photogridcollageultimate.designer.waterfalls;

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

public class WaterfallFrameView extends View implements CanvasItemListener {

    private FrameObject frameObject;
    private LayerLongClickListener longClickListener;
    /**
     * onDraw, drawItem and transformItem cast every element to either DrawnItem or StickerItem, so
     * an element of any other type makes them throw ClassCastException.
     */
    private ArrayList images = new ArrayList();
    /**
     * LayerItem records built by addObject; setLayers replaces the whole list.
     */
    private ArrayList layers = new ArrayList();
    private Paint paint;
    private GestureHandler gestureHandler = new GestureHandler(this);
    private TouchPoint touchPoint = new TouchPoint();
    private boolean touchEnabled = true;
    private int backgroundTextureRes;
    /**
     * Bit 0 (value 1) and bit 1 (value 2) choose which transform options drawItem passes to
     * the renderer; the starting value 1 sets only bit 0.
     */
    private int flags = 1;
    private BitmapDrawable backgroundDrawable;
    private boolean drawingMode;
    /**
     * Created with the view; its color and stroke width are changed through this view's setters.
     */
    DrawingTool drawingTool = new DrawingTool();

    public WaterfallFrameView(Context context) {
        this(context, null);
        // Only the one-argument constructor sets a black background; inflation from layout XML
        // uses the two-argument constructor, which does not.
        setBackgroundColor(Color.BLACK);
    }

    public WaterfallFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterfallFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
    }

    @Override
    public Object findItemAt(TouchPoint tp) {
        float xPos = tp.getX();
        float yPos = tp.getY();
        Object object;
        // search from the topmost item down
        for (int i = images.size() - 1; i >= 0; i--) {
            object = images.get(i);
            if (object instanceof DrawnItem && ((DrawnItem) object).contains(xPos, yPos))
                return object;

            if (object instanceof StickerItem && ((StickerItem) object).contains(xPos, yPos))
                return object;
        }

        if (frameObject == null) {
            return null;
        }
        return frameObject.findItemAt(xPos, yPos);
    }

    public void undo() {
        if (drawingTool != null)
        {
            drawingTool.undo();
            invalidate();
        }

    }

    public void redo() {
        if (drawingTool != null)
        {
            drawingTool.redo();
            invalidate();
        }

    }

    /**
     * With bringForward true, only the last item is placed, and only if it is a sticker; the list
     * must not be empty, since index -1 throws. Otherwise the method finds the first overlay item,
     * or the last item if none is an overlay, and places the item just before it (or the item
     * itself at index 0) if that item is a sticker. For example, [S0, S1 overlay, S2] places S0.
     */
    public void positionSticker(Context context, boolean bringForward, int[] viewDimension) {
        Resources res = context.getResources();
        int lastImageIndex = images.size() - 1;
        if (bringForward) {
            if (images.get(lastImageIndex) instanceof StickerItem) {
                ((StickerItem) images.get(lastImageIndex)).placeAt(res, viewDimension);
            }
        } else {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i) instanceof StickerItem) {
                    if (((StickerItem) images.get(i)).isOverlay() || images.size() == i + 1) {
                        Object target = images.get(i == 0 ? i : i - 1);
                        if (target instanceof StickerItem) {
                            ((StickerItem) target).placeAt(res, viewDimension);
                        }
                        break;
                    }
                } else {
                    if (((DrawnItem) images.get(i)).isOverlay() || images.size() == i + 1) {
                        Object target = images.get(i == 0 ? i : i - 1);
                        if (target instanceof StickerItem) {
                            ((StickerItem) target).placeAt(res, viewDimension);
                        }
                        break;
                    }
                }

            }
        }
    }

    /**
     * DrawnItem and StickerItem objects, the kinds the shown callers pass, are appended, which
     * puts them on top in both drawing and hit-testing order.
     */
    public void addObject(Object object) {
        LayerItem layerItem;
        if (object instanceof DrawnItem || object instanceof StickerItem) {
            images.add(object);
        } else {
            layerItem = new LayerItem();
            boolean stickerAdded = false;
            for (int i = 0; i < images.size(); i++) {
                if (((StickerItem) images.get(i)).isOverlay() || images.size() == i + 1) {
                    stickerAdded = true;
                    images.add(i, object);
                    break;
                }
            }
            if (!stickerAdded) {
                if (images.size() == 0) {
                    images.add(object);
                }
            }
            layerItem.setIndex(getLayers().size() == 0 ? 0 : getLayers().size() - 1);
            Bitmap scaled = Bitmap.createScaledBitmap(((StickerItem) object).getBitmap(), 50, 50, true);
            layerItem.setThumbnail(scaled);
            getLayers().add(layerItem);
        }

    }

    @Override
    public void onItemDrag(Object object, TouchPoint tp) {
        // Records the latest touch point and redraws; it does not move the item itself.
        touchPoint.set(tp);
        invalidate();
    }

    @Override
    public void drawItem(Object object, LayerRenderer renderer) {
        if (object instanceof DrawnItem) {
            DrawnItem drawnItem = (DrawnItem) object;
            // With bit 1 clear, the renderer gets uniform scale as the average of both axes
            // (scaleX 2 and scaleY 1 give 1.5). With bit 1 set, it gets the separate axis scales.
            // Bit 0 sets the flag passed alongside the item's angle. With flags at 1, the renderer
            // gets uniform scale and that angle flag set.
            renderer.set(drawnItem.getCenterX(), drawnItem.getCenterY(), (flags & 2) == 0, (drawnItem.getScaleX() + drawnItem.getScaleY()) / 2f, (flags & 2) != 0, drawnItem.getScaleX(), drawnItem.getScaleY(), (flags & 1) != 0, drawnItem.getAngle());
        } else {
            StickerItem stickerItem = (StickerItem) object;
            renderer.set(stickerItem.getCenterX(), stickerItem.getCenterY(), (flags & 2) == 0, (stickerItem.getScaleX() + stickerItem.getScaleY()) / 2f, (flags & 2) != 0, stickerItem.getScaleX(), stickerItem.getScaleY(), (flags & 1) != 0, stickerItem.getAngle());
        }
    }

    @Override
    public boolean transformItem(Object object, LayerRenderer renderer, TouchPoint tp) {
        // The item applies the renderer's values itself and reports whether anything changed; the
        // view redraws only then, and returns the same result to the gesture handler.
        touchPoint.set(tp);
        boolean moved = false;
        if (object instanceof StickerItem) {
            moved = ((StickerItem) object).applyTransform(renderer);
        } else {
            moved = ((DrawnItem) object).applyTransform(renderer);
        }

        if (moved) {
            invalidate();
        }
        return moved;
    }

    @Override
    public void onItemLongPress(Object object, TouchPoint tp) {
        // setOnLongClickListener must have been called first; the activity does this in onCreate.
        longClickListener.onLongClick(object, tp);
    }

    public Bitmap getBitmapForSave() {
        if (frameObject == null) {
            return null;
        }
        // The whole view, background included, is drawn into an ARGB_4444 bitmap and then cropped
        // to the frame rectangle. That rectangle must lie inside the view, or Bitmap.createBitmap
        // throws IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        this.draw(c);
        return Bitmap.createBitmap(b, frameObject.getFrameRect().left, frameObject.getFrameRect().top, frameObject.getFrameRect().width(), frameObject.getFrameRect().height());
    }

    public int getDrawingColor() {
        return drawingTool.getColor();
    }

    public ArrayList getImages() {
        return images;
    }

    public ArrayList getLayers() {
        return layers;
    }

    public int getLayersCount() {
        return layers.size();
    }

    @Deprecated
    public int getStickersCount() {
        // Counts every entry in images, drawn items as well as stickers.
        return images.size();
    }

    public int[] getViewDimension() {
        return new int[]{getWidth(), getHeight()};
    }

    public FrameObject getFrameObject() {
        return frameObject;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Requests a garbage collection when the view leaves the window; the runtime treats the
        // call as a hint only.
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundDrawable != null) {
            // Bounds are reset to the canvas on every draw so the REPEAT tiling fills the whole
            // area, including the offscreen canvas used for saving.
            backgroundDrawable.setBounds(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()));
            backgroundDrawable.draw(canvas);
        }
        if (frameObject != null) {
            // The save and the restore below are guarded by the same frameObject check, so they
            // stay balanced; with no frame, items are drawn unclipped.
            canvas.save();
            canvas.clipRect(frameObject.getFrameRect());
            frameObject.draw(canvas);
        }
        int i = 0;
        // Index 0 is drawn first, so later items cover earlier ones.
        for (int size = images.size(); i < size; i++) {
            if (images.get(i) instanceof DrawnItem) {
                ((DrawnItem) images.get(i)).draw(canvas);
            } else {
                ((StickerItem) images.get(i)).draw(canvas);
            }
        }
        if (drawingTool != null)
        {
            // Strokes are drawn last, over the stickers, and inside the frame clip when a frame is
            // set.
            drawingTool.draw(canvas);
        }

        if (frameObject != null) {
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // In drawing mode the drawing tool consumes every event, so stickers cannot be moved and
        // frame taps are ignored.
        if (drawingMode) {
            if (drawingTool != null) {
                drawingTool.handleTouch(motionEvent);
            }
            invalidate();
            return true;
        }
        // Only the finger-up event goes to the frame's tap handling, and the same event still
        // reaches the gesture handler afterwards.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && frameObject != null) {
            frameObject.handleTap(getContext(), motionEvent.getX(), motionEvent.getY());
        }
        return gestureHandler.onTouchEvent(motionEvent);
    }

    public void setBackgroundTexture(int res) {
        backgroundTextureRes = res;
        // The resource is decoded at full size on each call, and the new drawable replaces the
        // previous one.
        backgroundDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), res));
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        invalidate();
    }

    public void setDrawingColor(int color) {
        drawingTool.setColor(color);
    }

    public void setDrawingMode(boolean drawingMode) {
        this.drawingMode = drawingMode;
    }

    public void setLayers(ArrayList layerList) {
        layers = layerList;
    }

    public void setOnLongClickListener(LayerLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setStrokeWidth(int width) {
        if (drawingTool != null)
        {
            drawingTool.setStrokeWidth(width);
        }
    }

    /**
     * Does not redraw; the shown callers follow it with invalidate().
     */
    public void setFrameObject(FrameObject frameObject) {
        this.frameObject = frameObject;
    }
}
