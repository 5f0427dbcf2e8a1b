/*
 * Maps image URLs to files in one cache folder. The folder is LazyList on external storage when
 * that is mounted, and the app's cache dir otherwise, and it is created if it is missing.
 */
package com.galtedor.photobackgroundchangerplus.imageloader;

import android.content.Context;

import java.io.File;

public class FileCache {
    
    private File cacheDir;
    
    public FileCache(Context context){
        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");
        else
            cacheDir=context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
    
    public File getCacheFile(String fileUrl){
        // The name is the URL's hashCode in decimal, so the same URL always maps to the same file,
        // which may not exist yet.
        String filename=String.valueOf(fileUrl.hashCode());
        File f=new File(cacheDir, filename);
        return f;
    }

    
}
