/*
 * Loads one frame's bitmap from FrameRepository on a background thread and shows it in a list row.
 * The result is stored on the FrameObject rather than passed through the task, so the UI-thread
 * step reads it back from the frame, and later binds of the same frame reuse it.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galtedor.photogridcollageultimate.util.FrameRepository;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;

class FrameImageLoadTask extends AsyncTask {

    final FrameAdapter adapter;
    final FrameObject frame;

    final ImageView imageView;

    FrameImageLoadTask(final FrameAdapter adapter, final FrameObject frame, final ImageView imageView) {

        this.adapter = adapter;
        this.frame = frame;
        this.imageView = imageView;
    }

    protected Bitmap loadBitmap(String... urls) {
        Bitmap result = FrameRepository.loadBitmap(this.adapter.context, this.frame.getPath());
        this.frame.setBitmap(result);

        // The bitmap travels through the frame, not the return value, so showBitmap gets null
        // here.
        return null;
    }

    protected void showBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // When the repository returns null, the row is left unchanged and the frame keeps no
        // bitmap, so the next bind starts another load.
        if (this.frame.getBitmap() != null) {
            this.imageView.setImageBitmap(this.frame.getBitmap());
        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadBitmap((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showBitmap((Bitmap) o);
    }
}
