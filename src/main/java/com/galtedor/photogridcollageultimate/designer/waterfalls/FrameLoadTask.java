/*
 * Loads a remote frame off the UI thread and installs it in the activity's frame view.
 * onPreExecute shows the progress dialog, doInBackground builds a new FrameObject from the first
 * parameter only, attaches the activity's images, downloads the frame file to get its path and
 * prepares it at the view's current size, and onPostExecute sets the result on the view and
 * redraws it.
 */
package com.galtedor.photogridcollageultimate.designer.waterfalls;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.galtedor.photogridcollageultimate.util.FrameRepository;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;

class FrameLoadTask extends AsyncTask {
    final ProgressDialog dialog;
    final MainScreenWaterfallFrames frames;

    protected FrameObject buildFrame(final FrameObject... params) {
        FrameObject frameObject = new FrameObject(params[0]);
        frameObject.setImages(frames.images);
        frameObject.setFramePath(FrameRepository.downloadFrame(frames, frameObject.getFrameUrl()));
        frameObject.prepareFrame(frames, null, frames.frameView.getWidth(), frames.frameView.getHeight(), params[0].isLocal());
        return frameObject;
    }

    protected void applyResult(final FrameObject frameObject) {
        super.onPostExecute(frameObject);
        if (frameObject != null) {
            frames.frameView.setFrameObject(frameObject);
            frames.frameView.invalidate();
        }
        // The dialog is dismissed whether or not a frame came back, so a null result still closes
        // the non-cancelable dialog.
        dialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return buildFrame((FrameObject[]) params);
    }
    @Override
    protected void onPostExecute(Object o) {
        applyResult((FrameObject) o);
    }
    @Override
    protected void onPreExecute() {
        dialog.show();
        super.onPreExecute();
    }
    FrameLoadTask(MainScreenWaterfallFrames activity, ProgressDialog progressDialog) {
        super();
        this.frames = activity;
        this.dialog = progressDialog;
    }
}
