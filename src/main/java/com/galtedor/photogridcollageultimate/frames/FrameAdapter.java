/*
 * Binds a list of FrameObject entries to rows of a RecyclerView, each showing the frame's bitmap.
 * Frames already downloaded show their cached bitmap at once. Frames not yet downloaded show a
 * cached bitmap if there is one, or else start a FrameImageLoadTask that loads it in the
 * background and caches it on the frame. A tap on either kind of row goes to the listener's
 * onFrameSelected with that row's frame.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photogridcollageultimate.canvas.FrameObject;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List frames;
    final Context context;
    /**
     * Package-private so the click listeners can reach it through the adapter they are given.
     */
    FrameSelectListener listener;

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row inflates the same layout, so the view type is always 0.
        return 0;
    }


    public FrameAdapter(final Context context, final List frames, FrameSelectListener listener) {
        this.frames = frames;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pc_layout_recyclerview_frame_object_list_item, parent, false);
        return new FrameViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("lp", "onBindViewHolder");
        View parentView;
        ImageView imageView = null;

        // Rows are recycled, so each bind sets the image and the click listener again for the
        // frame at this position.
        FrameObject frame = (FrameObject)this.frames.get(position);

        if (frame.isDownloaded()) {
            parentView = holder.itemView;
            imageView = (ImageView)parentView.findViewById(R.id.imageview_frame);
            imageView.setImageBitmap(frame.getBitmap());
            parentView.setOnClickListener(new FrameItemClickListener(this, frame));
        } else {
            parentView = holder.itemView;
            imageView = (ImageView)parentView.findViewById(R.id.imageview_frame);
            // With no cached bitmap, the task fetches it, stores it on the frame, and sets it on
            // this image view when it finishes; a later bind then takes the cached branch.
            if (frame.getBitmap() == null) {
                new FrameImageLoadTask(this, frame, imageView).execute(new String[0]);
            } else {
                imageView.setImageBitmap(frame.getBitmap());
            }
            // Both branches end in listener.onFrameSelected, so a tap behaves the same; only the
            // listener class differs.
            parentView.setOnClickListener(new FrameDownloadClickListener(this, frame));
        }

    }
}
