/*
 * Loads images into ImageViews in the background. displayImage records the url each view currently
 * wants and serves it from the memory cache when it can. Otherwise it shows a placeholder and
 * queues a PhotosLoader on a five-thread pool. The worker decodes via decodeBitmap, caches the
 * result and posts a BitmapDisplayer to the handler. imageViewReused compares a view's latest url
 * with the request, so results for superseded requests are dropped.
 */
package com.galtedor.photobackgroundchangerplus.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.galtedor.photobackgroundchangerplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	final int placeholderRes = R.drawable.ic_launcher;
	
	
	MemoryCache memoryCache=new MemoryCache();
	FileCache fileCache;
	/**
	 * Latest url per view, with weak keys so dropped views can be collected; it is synchronized
	 * because the UI thread writes it while workers read it.
	 */
	private Map imageViews = Collections.synchronizedMap(new WeakHashMap());
	ExecutorService executorService;
	/**
	 * Created on the constructing thread, so displayers run there; the loader must be built on the
	 * UI thread.
	 */
	Handler handler = new Handler();// handler to display images in UI thread
	private int maxWidth,maxHeight;

	public ImageLoader(Context context,int maxWidth,int maxHeight)
	{
		this.maxWidth=maxWidth;
		this.maxHeight=maxHeight;
		fileCache = new FileCache(context);
		executorService = Executors.newFixedThreadPool(5);
    }

	/**
	 * Reads the bounds first, then decodes with a power-of-two sample that doubles while both
	 * halved sides stay at least 70. For example, 1000x800 halves to 500x400, then 250x200, then
	 * 125x100, and stops at sample 8. A missing file returns null quietly, which sends
	 * decodeBitmap to its path fallback.
	 */
	private Bitmap decodeSampledFile(File file)
	{
		
		try
		{
			  //decode image size
			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
			    InputStream inputStream=new FileInputStream(file);
			  
			    BitmapFactory.decodeStream(inputStream,null,o);
			    inputStream.close();

			    int width = o.outWidth;
			    int height = o.outHeight;
			    int inSampleSize = 1;
			    
			    while ( (width / 2) >= 70 && (height / 2) >= 70 ) {
			        width /= 2;
			        height /= 2;
			        
			        inSampleSize *=2;
			    }
			    
			    //decode with inSampleSize
			    BitmapFactory.Options o2 = new BitmapFactory.Options();
			    o2.inSampleSize=inSampleSize;
			    inputStream = new FileInputStream(file);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, o2);
				
				inputStream.close();
				      
			    return bitmap;
		}
		catch (FileNotFoundException e) {}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Tries the URL's cache file first, then decodes the url as a local file path. The path decode
	 * subsamples by the larger integer ratio to the max size, capped at 4. For example, 3000x2000
	 * with a 1080x1920 max gives ratios 2 and 1, so the sample is 2.
	 */
	Bitmap decodeBitmap(String url) {

		File imageFile=fileCache.getCacheFile(url);
		Bitmap bitmap = decodeSampledFile(imageFile);

		if(bitmap!=null)
			return bitmap;
		else
		{
			try {
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(url,options);

				// Only one side needs to exceed its bound. For 1200x500 with a 1080x1920 max, the
				// ratios are 1 and 0, so the sample stays 1.
				if (options.outWidth > maxWidth|| options.outHeight > maxHeight) {
					int scaleWidth = options.outWidth / maxWidth;
					int scaleHeight = options.outHeight / maxHeight;
					int calculatedScale = 1;
					if (scaleWidth > scaleHeight)
						calculatedScale = scaleWidth;
					else
						calculatedScale = scaleHeight;
					if (calculatedScale > 4)
						calculatedScale = 4;
					options.inSampleSize = calculatedScale;
				}

				options.inJustDecodeBounds = false;

				bitmap = BitmapFactory.decodeFile(url,options);
			} catch (Throwable e) {
				e.printStackTrace();
				// On out-of-memory the memory cache is emptied and null is returned, since bitmap
				// is still null from the cache-file attempt.
				if (e instanceof OutOfMemoryError)
					memoryCache.clear();
			}

			return bitmap;
		}
	}

private void queuePhoto(String url, ImageView imageView) {
		ImageToLoad p = new ImageToLoad(this,url, imageView);
		executorService.submit(new PhotosLoader(this,p));
	}

public void displayImage(String url, ImageView imageView) {
       
        // The url is recorded before the cache check, so a worker still queued for this view's
        // previous url sees it as reused.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);

        if(bitmap != null){
        	
            imageView.setImageBitmap(bitmap);
        }
        else {
            queuePhoto(url, imageView);
        	  // The placeholder stays until a BitmapDisplayer for this url runs.
        	  imageView.setImageResource(placeholderRes);
        }
            
    }
	
	// true when the view has since been bound to another url
	boolean imageViewReused(ImageToLoad photoToLoad) {
		String tag = (String) imageViews.get(photoToLoad.imageView);
		// A missing tag counts as reused, so no image is set for a view with no recorded url.
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}
}
