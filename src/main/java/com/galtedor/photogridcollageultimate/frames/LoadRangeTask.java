/*
 * Fetches the frames of one category for a photo count; FrameLoader.loadFramesRange starts it
 * after it has already set an empty adapter. onPreExecute shows a non-cancelable dialog, and the
 * fetch runs in doInBackground. showRange, reached from onPostExecute, dismisses the dialog, swaps
 * in an adapter over the result, then selects its first entry.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.util.FrameRepository;

import java.util.List;

class LoadRangeTask extends AsyncTask<Integer, Void, List> {

    /**
     * Passed unchanged as the second argument of FrameRepository.getFrames.
     */
    final int category;
    final int photoCount;
    final Context context;
    final FrameSelectListener listener;
    final RecyclerView recyclerView;
    ProgressDialog progressDialog;

    LoadRangeTask(FrameLoader frameLoader, Context context, int category, int photoCount, FrameSelectListener selectListener, RecyclerView view) {
        this.context = context;
        this.category = category;
        this.photoCount = photoCount;
        this.listener = selectListener;
        this.recyclerView = view;
    }

    protected List loadInBackground(Integer... params) {
        // Loads the category and photo count given at construction. The execute parameters are not
        // read.
        return FrameRepository.getFrames(context, category, photoCount);
    }

    @Override protected List doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override protected void onPreExecute() {

        progressDialog = new ProgressDialog(context);
        // The back key cannot dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    protected void showRange(List frames) {
        super.onPostExecute(frames);
        progressDialog.dismiss();
        // A null list leaves the empty adapter from loadFramesRange in place.
        if (frames != null) {

            FrameAdapter frameAdapter = new FrameAdapter(context, frames, listener);
            // Replacing the adapter, rather than adding to the old one, is what fills the list.
            recyclerView.setAdapter(frameAdapter);
            FrameObject frameObject = (FrameObject) frames.get(0);
            listener.onFrameSelected(frameObject);
        }

    }




    @Override protected void onPostExecute(List o) {
        showRange(o);
    }


}
