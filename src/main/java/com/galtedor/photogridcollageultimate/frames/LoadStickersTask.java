/*
 * Same flow as the other load tasks, run by FrameLoader.loadStickers. A non-cancelable dialog
 * appears in onPreExecute, and FrameRepository is queried on a worker thread with the
 * constructor's count. showStickers, called from onPostExecute, closes the dialog, fills the
 * RecyclerView with a new FrameAdapter and reports the first entry to the listener.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.galtedor.photogridcollageultimate.canvas.FrameObject;
import com.galtedor.photogridcollageultimate.util.FrameRepository;

import java.util.List;

class LoadStickersTask extends AsyncTask<Integer, Void, List> {

    /**
     * Holds the count given to FrameLoader.loadStickers and is sent as the third getFrames
     * argument.
     */
    final int photoCount;
    final Context context;
    final FrameSelectListener listener;
    final RecyclerView recyclerView;
    ProgressDialog progressDialog;


    LoadStickersTask(FrameLoader frameLoader, Context context, int photoCount, FrameSelectListener frameSelectListener, RecyclerView view) {
        this.context = context;
        this.photoCount = photoCount;
        this.listener = frameSelectListener;
        this.recyclerView = view;
    }

    protected List loadInBackground(Integer... params) {
        // Same as the frame task except the first argument to FrameRepository.getFrames is 11. The execute
        // parameters are not read.
        return FrameRepository.getFrames(context, 11, photoCount);
    }

    @Override protected List doInBackground(Integer... params) {
        return loadInBackground(params);
    }

    @Override protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }


    protected void showStickers(List frames) {
        super.onPostExecute(frames);
        progressDialog.dismiss();
        // On a null list only the dialog is closed.
        if (frames != null) {

            FrameAdapter frameAdapter = new FrameAdapter(context, frames, listener);
            recyclerView.setAdapter(frameAdapter);
            FrameObject frameObject = (FrameObject) frames.get(0);
            // Fires the selection callback for entry 0 as soon as the list is shown.
            listener.onFrameSelected(frameObject);
        }

    }




    @Override protected void onPostExecute(List o) {
        showStickers(o);
    }


}
