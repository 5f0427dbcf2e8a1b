/*
 * Holds one catalogue frame and, after prepareFrame, lays the photos given to setImages into its
 * slots. FrameRepository builds instances from the catalogue and loads their thumbnails, and the
 * copy constructor gives a view its own instance that shares the slots and thumbnail. setImages
 * must be called before prepare, because prepareFrame reads the list by index. prepare then fits
 * frameRect to the view size and rebuilds the DrawnItem list that draw, findItemAt and getItems
 * all use. draw paints the photos first and the frame image last, so the frame image lies over the
 * photos.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galtedor.photogridcollageultimate.util.FrameRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame of the catalogue (FrameRepository): its slots, as fractions of the frame rect, its
 * frame image (a local asset or a downloaded file) and thumbnail. Once prepared for a view it holds
 * one DrawnItem per slot with the photo of that slot.
 */
public class FrameObject {

    /**
     * One row per slot, read as left, top, right, bottom fractions of frameRect; the copy
     * constructor shares these same arrays.
     */
    private final float[][] slots;
    private final String path;
    private final String frameUrl;
    private final boolean local;
    /**
     * Not final because setFramePath records the file of a remote frame once it has been
     * downloaded.
     */
    private String framePath;
    private Bitmap bitmap;

    /**
     * Raw list read by index in prepareFrame and cast to Bitmap; a null entry leaves its slot
     * without an item.
     */
    private List images;
    private Bitmap frameImage;
    /**
     * Replaced on every prepareFrame; it stays empty until the first one.
     */
    private Rect frameRect = new Rect();
    /**
     * Cleared and refilled by every prepareFrame, so getItems always hands out this same live
     * list.
     */
    private final List<DrawnItem> items = new ArrayList<DrawnItem>();
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * framePath is the asset path of a local frame's image, or the downloaded file of a remote one
     * (null until downloaded); frameUrl is the full URL of a remote frame's image; path is the
     * thumbnail's asset path.
     */
    public FrameObject(float[][] slots, String framePath, String frameUrl, String path, boolean local) {
        this.slots = slots;
        this.framePath = framePath;
        this.frameUrl = frameUrl;
        this.path = path;
        this.local = local;
    }

    /** Copies the catalogue data; the copy is prepared on its own. */
    public FrameObject(FrameObject other) {
        // The slot arrays and the thumbnail bitmap are shared with other, not copied; images,
        // frameImage, frameRect and items start fresh, so each copy needs its own setImages and
        // prepare.
        this(other.slots, other.framePath, other.frameUrl, other.path, other.local);
        this.bitmap = other.bitmap;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public void prepare(Context context, Bitmap unused, int viewWidth, int viewHeight) {
        // Passes the local flag through, but prepareFrame does not read it.
        prepareFrame(context, unused, viewWidth, viewHeight, local);
    }

    /**
     * Loads the frame image from framePath (an asset, or the downloaded file of a remote frame:
     * FrameRepository.loadBitmap tells them apart, so isLocal is not read), fits the frame rect
     * centred in the view at the image's aspect ratio (square without an image), and puts photo i
     * into slot i: photos beyond the slots are left out, slots beyond the photos stay empty.
     */
    public void prepareFrame(Context context, Bitmap unused, int viewWidth, int viewHeight, boolean isLocal) {
        frameImage = framePath == null ? null : FrameRepository.loadBitmap(context, framePath);
        // With no frame image the aspect is 1, so the rect is a square.
        float aspect = frameImage == null ? 1f : (float) frameImage.getWidth() / frameImage.getHeight();
        int w = viewWidth;
        // Fits the width first: a 1000x500 image in a 1080x1920 view gives aspect 2, w 1080 and h
        // 540, which fits.
        int h = Math.round(w / aspect);
        // When the rect is too tall, fit the height instead: aspect 0.5 in a 1080x1920 view gives
        // h 2160 > 1920, so h becomes 1920 and w 960.
        if (h > viewHeight) {
            h = viewHeight;
            w = Math.round(h * aspect);
        }
        // Centres the leftover space; with w 960 in a 1080 view, left is 60.
        int left = (viewWidth - w) / 2;
        int top = (viewHeight - h) / 2;
        frameRect = new Rect(left, top, left + w, top + h);
        items.clear();
        // Null photos are skipped too, so an item's index in items need not match its slot index.
        for (int i = 0; i < slots.length && i < images.size(); i++) {
            Bitmap photo = (Bitmap) images.get(i);
            if (photo != null) {
                float[] s = slots[i];
                // Slot fractions are scaled by w and h and offset by the rect's corner: slot {0,
                // 0, 0.5, 1} in a 1080x540 rect at (0, 690) spans x 0 to 540 and y 690 to 1230.
                RectF slot = new RectF(left + s[0] * w, top + s[1] * h, left + s[2] * w, top + s[3] * h);
                items.add(new DrawnItem(photo, slot));
            }
        }
    }

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public boolean isLocal() {
        return local;
    }

    /** True when the frame image is on the device: local frames, or remote ones downloaded. */
    public boolean isDownloaded() {
        return local || framePath != null;
    }

    /** The thumbnail's asset path. */
    public String getPath() {
        return path;
    }

    /** The thumbnail, once loaded. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Rect getFrameRect() {
        return frameRect;
    }

    /** The photos in their slots, then the frame image over the rect. */
    public void draw(Canvas canvas) {
        for (DrawnItem item : items) {
            item.draw(canvas);
        }
        if (frameImage != null) {
            canvas.drawBitmap(frameImage, null, frameRect, framePaint);
        }
    }

    /** The photo whose slot holds the point, or null. */
    public Object findItemAt(float x, float y) {
        // Items are tested in slot order, so where slots overlap the first one wins.
        for (DrawnItem item : items) {
            if (item.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    /** A finger lift on a slot changes nothing: the view's gesture handler moves and zooms its photo. */
    public void handleTap(Context context, float x, float y) {
    }

    /** The photos laid in the slots by the last prepare, in slot order. */
    public List<DrawnItem> getItems() {
        return items;
    }
}
