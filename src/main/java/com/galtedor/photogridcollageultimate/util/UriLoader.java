/*
 * Turns a uri from the picker into either a decoded bitmap or a filesystem path. File uris are
 * answered directly from the uri, while other uris go through the content resolver: a stream for
 * decoding, or a media-store query for the stored path.
 */
package com.galtedor.photogridcollageultimate.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads picked photos: the bitmap behind a uri, or the file path behind it.
 */
public class UriLoader {

    /**
     * Returns null when the uri cannot be opened or decoded.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, so callers get null for both
            // unreadable and undecodable uris.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A file uri gives its path; a media uri gives the path the media store keeps for it.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already carries its path, so the content resolver is never asked for it.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the single data column is requested, so column index 0 below is that path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // A query that matches no row leaves the path null rather than failing.
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
