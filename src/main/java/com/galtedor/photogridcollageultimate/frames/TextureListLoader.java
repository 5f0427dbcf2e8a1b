/*
 * Builds the fixed list of twelve texture drawables, t2 through t13, and installs it in the
 * RecyclerView. It then selects the first one right away, so a background is applied before the
 * user taps anything.
 */
package com.galtedor.photogridcollageultimate.frames;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galtedor.photobackgroundchangerplus.R;

import java.util.ArrayList;
import java.util.List;

public class TextureListLoader {

    public static void populateTextures(Context context, RecyclerView recyclerView, TextureListener listener) {
        List<Integer> textures = new ArrayList();
        textures.add(R.drawable.t2);
        textures.add(R.drawable.t3);
        textures.add(R.drawable.t4);
        textures.add(R.drawable.t5);
        textures.add(R.drawable.t6);
        textures.add(R.drawable.t7);
        textures.add(R.drawable.t8);
        textures.add(R.drawable.t9);
        textures.add(R.drawable.t10);
        textures.add(R.drawable.t11);
        textures.add(R.drawable.t12);
        textures.add(R.drawable.t13);
        TextureAdapter adapter = new TextureAdapter(context, textures, listener);
        recyclerView.setAdapter(adapter);
        // t2 sits at index 0, so it is always the initial texture.
        listener.onTextureSelected(textures.get(0));
    }
}
