/*
 * Pairs a requested url with the view it was requested for. PhotosLoader decodes it, and
 * BitmapDisplayer checks it against the loader's current url for that view.
 */
package com.galtedor.photobackgroundchangerplus.imageloader;

import android.widget.ImageView;

class ImageToLoad
{
    public String url;
    public ImageView imageView;
    final ImageLoader imageLoader;
    
    public ImageToLoad(ImageLoader imageLoader,String u, ImageView i)
    {
    	this.imageLoader= imageLoader;
        url=u; 
        imageView=i;
    }
}
