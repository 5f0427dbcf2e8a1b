/*
 * Fetches the frames for a given photo count and fills a RecyclerView with them. onPreExecute
 * shows a progress dialog on the UI thread. The background step asks FrameRepository for the list.
 * showFrames then dismisses the dialog, installs a FrameAdapter wired to the selection listener,
 * and selects the first frame, so a frame is chosen before any tap.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.galtedor.photogridcollageultimate.util.FrameRepository;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;

import java.util.Arrays;
import java.util.List;

class FrameLoadTask extends AsyncTask {
    ProgressDialog progressDialog;
    final FrameLoader frameLoader;
    final Context context;
    final int photoCount;
    final FrameSelectListener frameSelectListener;
    final RecyclerView recyclerView;

    FrameLoadTask(final FrameLoader frameLoader, final Context context, final int photoCount, final FrameSelectListener frameSelectListener, final RecyclerView recyclerView) {
        this.frameLoader = frameLoader;
        this.context = context;
        this.photoCount = photoCount;
        this.frameSelectListener = frameSelectListener;
        this.recyclerView = recyclerView;
    }

    protected List loadFrames(Integer... integers) {
        // The execute arguments are ignored; only the fixed category 12 and the photo count reach
        // the repository.
        return FrameRepository.getFrames(this.context, 12, this.photoCount);
    }

    protected void showFrames(List frames) {
        super.onPostExecute(frames);
        this.progressDialog.dismiss();
        // A null result only dismisses the dialog, and the RecyclerView keeps whatever adapter it
        // had.
        if (frames != null) {
            FrameAdapter adapter = new FrameAdapter(this.context, frames, this.frameSelectListener);
            this.recyclerView.setAdapter(adapter);
            // The list must hold at least one frame here, because index 0 is read and selected at
            // once.
            this.frameSelectListener.onFrameSelected((FrameObject)frames.get(0));
        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Copying into Integer[] throws ArrayStoreException if any execute argument is not an
        // Integer.
        return loadFrames(Arrays.copyOf(objects, objects.length, Integer[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        showFrames((List)o);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is made here, before the background work starts, and showFrames dismisses it;
        // because it cannot be cancelled, the user waits for the load to finish.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        super.onPreExecute();
    }
}
