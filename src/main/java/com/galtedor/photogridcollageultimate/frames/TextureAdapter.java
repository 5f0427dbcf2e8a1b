/*
 * Shows a list of drawable resource ids as texture thumbnails in a RecyclerView; a tap sends the
 * row's id to the TextureListener.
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

import java.util.List;

public class TextureAdapter extends RecyclerView.Adapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private List textures;
    private final Context context;
    TextureListener listener;

    @Override
    public int getItemCount() {
        return this.textures.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One layout serves every row, so the view type is always 0.
        return 0;
    }


    public TextureAdapter(final Context context, final List textures, TextureListener listener) {
        this.textures = textures;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pc_layout_recyleview_item_texture, parent, false);
        return new TextureViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("lp", "onBindViewHolder");
        // Entries must be Integer drawable ids; the value is unboxed for setImageResource.
        Integer texture = (Integer)this.textures.get(position);
        View parentView = holder.itemView;
        ImageView imageView = (ImageView)parentView.findViewById(R.id.imageview_frame);
        // Each bind replaces the image and the click listener, because recycled rows still hold
        // those of an earlier position.
        imageView.setImageResource(texture);
        parentView.setOnClickListener(new TextureClickListener(this, texture));
    }
}
