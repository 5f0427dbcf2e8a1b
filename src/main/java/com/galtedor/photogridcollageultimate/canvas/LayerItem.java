/*
 * Holds one layer-list entry's index and thumbnail, written through its setters.
 */
package com.galtedor.photogridcollageultimate.canvas;

import android.graphics.Bitmap;

/**
 * One entry of a view's layer list: its index and a small thumbnail.
 */
public class LayerItem {

    private int index;
    private Bitmap thumbnail;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
