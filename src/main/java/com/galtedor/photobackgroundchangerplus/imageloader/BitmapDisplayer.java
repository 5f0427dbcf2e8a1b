/*
 * Runs on the UI thread after PhotosLoader posts it, putting a decoded bitmap into its target
 * view. When decoding returned null, the loader's placeholder is shown instead. It does nothing if
 * the view was bound to another url after the load was queued.
 */
package com.galtedor.photobackgroundchangerplus.imageloader;

import android.graphics.Bitmap;

//Used to display bitmap in the UI thread
class BitmapDisplayer implements Runnable
{
    Bitmap bitmap;
    ImageToLoad photoToLoad;
    final ImageLoader imageLoader;
    public BitmapDisplayer(ImageLoader imageLoader,Bitmap b, ImageToLoad p){
    	this.imageLoader= imageLoader;
        bitmap=b;
        photoToLoad=p;}
    public void run() 
    {
        if(imageLoader.imageViewReused(photoToLoad))
            return;
        //Show bitmap on UI
        if(bitmap!=null)
        {
            photoToLoad.imageView.setImageBitmap(bitmap);
        }
        else
        {
            photoToLoad.imageView.setImageResource(imageLoader.placeholderRes);
        }
    }
}
