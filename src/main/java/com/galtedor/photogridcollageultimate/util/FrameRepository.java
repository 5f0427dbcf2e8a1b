/*
 * Reads the frame catalogue from assets on every getFrames call, filters it by category and photo
 * count, and builds one FrameObject per match. Thumbnails are loaded only for frames whose image
 * is already on the device. A remote frame's URL maps to a file named after its last path segment:
 * getFrames finds an earlier download by that file's existence, and downloadFrame writes to the
 * same file, so the path it returns suits FrameObject.setFramePath. loadBitmap reads both asset
 * paths and those files.
 */
package com.galtedor.photogridcollageultimate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame catalogue, assets/frames/frames.json: each entry has its category (0 grid screen,
 * 1 waterfall screen), photo count, slots (left, top, right, bottom as fractions of the frame),
 * thumbnail asset, and either "image" (an asset) or "url" (relative to content_server_url).
 * Remote frame images are downloaded into files/frames/.
 */
public class FrameRepository {

    static final String CATALOGUE = "frames/frames.json";

    /** New FrameObjects of that category and photo count, or null when none match. */
    public static List getFrames(Context context, int category, int photoCount) {
        List<FrameObject> frames = new ArrayList<FrameObject>();
        try {
            JSONArray entries = new JSONObject(readAsset(context, CATALOGUE)).getJSONArray("frames");
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                // getInt and the other getters throw on missing keys, and the catch turns that
                // into a RuntimeException, so one bad entry fails the whole catalogue.
                if (e.getInt("category") != category || e.getInt("photos") != photoCount) {
                    continue;
                }
                JSONArray s = e.getJSONArray("slots");
                // Each slot needs at least four numbers; any beyond four are ignored.
                float[][] slots = new float[s.length()][4];
                for (int j = 0; j < s.length(); j++) {
                    for (int k = 0; k < 4; k++) {
                        slots[j][k] = (float) s.getJSONArray(j).getDouble(k);
                    }
                }
                FrameObject frame;
                if (e.has("url")) {
                    // The URL is the server string resource followed by the entry's relative url;
                    // the local file is looked up from it, so a frame downloaded earlier starts
                    // out with its path.
                    String url = context.getString(R.string.content_server_url) + e.getString("url");
                    File file = localFile(context, url);
                    frame = new FrameObject(slots, file.exists() ? file.getPath() : null, url, e.getString("thumb"), false);
                } else {
                    frame = new FrameObject(slots, e.getString("image"), null, e.getString("thumb"), true);
                }
                // A remote frame that has not been downloaded gets no thumbnail here, so getBitmap
                // returns null for it.
                if (frame.isDownloaded()) {
                    frame.setBitmap(loadBitmap(context, frame.getPath()));
                }
                frames.add(frame);
            }
        } catch (Exception ex) {
            throw new RuntimeException("bad frame catalogue", ex);
        }
        // Returns null rather than an empty list when nothing matches, so callers must test for
        // null.
        return frames.isEmpty() ? null : frames;
    }

    /** Decodes a file path (starting with "/") or else an asset path; null when it can't. */
    public static Bitmap loadBitmap(Context context, String path) {
        // try-with-resources closes the stream on every path; decodeStream returns null for data
        // it cannot decode, so null covers both a missing source and bad data.
        try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Fetches the URL into files/frames/ and returns the file's path, or null on failure. */
    public static String downloadFrame(Context context, String url) {
        File file = localFile(context, url);
        // Creates files/frames/ on first use.
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 returns null before the file is opened for writing.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
            } finally {
                connection.disconnect();
            }
            return file.getPath();
        } catch (IOException e) {
            // A failed transfer deletes the partial file, so getFrames will not treat it as
            // downloaded.
            file.delete();
            return null;
        }
    }

    private static File localFile(Context context, String url) {
        // The file name is everything after the URL's last '/': a URL ending in /frames/b.png maps
        // to files/frames/b.png.
        return new File(new File(context.getFilesDir(), "frames"), url.substring(url.lastIndexOf('/') + 1));
    }

    private static String readAsset(Context context, String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(path)) {
            copy(in, out);
        }
        // The catalogue is decoded as UTF-8.
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Copies in 8 KiB chunks until read reports no more data; neither stream is closed here,
        // because the callers' try blocks close them.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
