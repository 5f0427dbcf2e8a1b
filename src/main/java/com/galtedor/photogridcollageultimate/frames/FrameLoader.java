/*
 * Starts one AsyncTask per call to fill a RecyclerView from FrameRepository. When its list
 * arrives, each shown task installs a new FrameAdapter and passes the first entry to the
 * FrameSelectListener. The methods differ only in which task runs, and loadFramesRange alone
 * touches the RecyclerView synchronously.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galtedor.photogridcollageultimate.canvas.FrameObject;

import java.util.ArrayList;

/**
 *
 * FrameLoader for loading frame lists into a RecyclerView on background tasks.
 */
public class FrameLoader {

    public void loadFramesRange(Context context, int category, int photoCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {
        // An empty adapter goes in first, so the list shows nothing until LoadRangeTask's
        // post-execute step replaces it.
        FrameAdapter frameAdapter = new FrameAdapter(context, new ArrayList<FrameObject>(), frameSelectListener);
        recyclerView.setAdapter(frameAdapter);
        new LoadRangeTask(this, context, category, photoCount, frameSelectListener, recyclerView).execute(photoCount);
    }

    public void loadFrames(Context context, int photoCount, RecyclerView recyclerView, FrameSelectListener frameSelectListener) {
        new LoadFramesTask(this, context, photoCount, frameSelectListener, recyclerView).execute(photoCount);
    }

    /**
     * Runs LoadBackgroundsTask, while loadBackgrounds below runs FrameLoadTask.
     */
    public void loadTextures(Context c, int count, RecyclerView v, FrameSelectListener frameSelectListener) {
        new LoadBackgroundsTask(this, c, count, frameSelectListener, v).execute(count);
    }

    public void loadStickers(Context c, int count, RecyclerView v, FrameSelectListener frameSelectListener) {
        new LoadStickersTask(this, c, count, frameSelectListener, v).execute(count);
    }

    public void loadBackgrounds(Context c, int count, RecyclerView v, FrameSelectListener frameSelectListener) {
        new FrameLoadTask(this, c, count, frameSelectListener, v).execute(count);
    }






}
