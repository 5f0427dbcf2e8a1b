/*
 * Launches the collage screens. The grid, waterfall and free collage buttons start ImagePicker
 * with their own request code. onActivityResult copies the picked URIs into a Uri array and sends
 * them under "uris" to the screen that matches the request code. The paste button clears
 * SharedBitmap first and passes this activity's isForCollage flag on.
 */
package com.galtedor.photogridcollageultimate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.paste.PasteActivity;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photogridcollageultimate.designer.waterfalls.MainScreenWaterfallFrames;
import com.galtedor.photogridcollageultimate.frames.MainScreenFrame;
import com.galtedor.photogridcollageultimate.freecollage.MainScreenFreeCollage;
import com.galtedor.photogridcollageultimate.pip.MainScreenPIP;
import com.galtedor.photogridcollageultimate.shapes.MainScreenShape;
import com.galtedor.photogridcollageultimate.util.ImagePicker;

/**
 * Collage home. Grid, waterfall and free collage first pick 1 to 4 photos and hand them on as
 * "uris"; shapes and PIP open as they are; paste opens the paste screen in collage mode.
 */
public class MainActivity extends Activity {

    /**
     * The codes only need to differ among this activity's requests, because onActivityResult uses
     * them alone to pick the target screen.
     */
    private static final int PICK_FOR_GRID = 2001;
    private static final int PICK_FOR_WATERFALL = 2002;
    private static final int PICK_FOR_FREE_COLLAGE = 2003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result opens nothing.
        if (resultCode != RESULT_OK || data == null)
            return;
        Parcelable[] picked = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if (picked == null || picked.length == 0)
            return;
        Uri[] uris = new Uri[picked.length];
        // A Parcelable[] cannot be cast to Uri[], so the elements are copied instead. arraycopy
        // checks each element and throws ArrayStoreException if one is not a Uri.
        System.arraycopy(picked, 0, uris, 0, picked.length);

        Intent intent;
        if (requestCode == PICK_FOR_GRID) {
            intent = new Intent(this, MainScreenFrame.class);
        } else if (requestCode == PICK_FOR_WATERFALL) {
            intent = new Intent(this, MainScreenWaterfallFrames.class);
            // FrameRepository category 1 holds the waterfall frames.
            intent.putExtra("collage_type", 1);
        } else if (requestCode == PICK_FOR_FREE_COLLAGE) {
            intent = new Intent(this, MainScreenFreeCollage.class);
        } else {
            // A result for any other request code is ignored.
            return;
        }
        intent.putExtra("uris", uris);
        startActivity(intent);
    }

    public void onClickGridFrames(View v) {
        ImagePicker.pickImages(this, 1, 4, PICK_FOR_GRID);
    }

    public void onClickWaterfallFrames(View v) {
        ImagePicker.pickImages(this, 1, 4, PICK_FOR_WATERFALL);
    }

    public void onClickFreeCollage(View v) {
        ImagePicker.pickImages(this, 1, 4, PICK_FOR_FREE_COLLAGE);
    }

    public void onClickShapes(View v) {
        startActivity(new Intent(this, MainScreenShape.class));
    }

    public void onClickPIP(View v) {
        startActivity(new Intent(this, MainScreenPIP.class));
    }

    public void onClickPaste(View v) {
        // The collage paste screen starts on an empty canvas: saved collages and photos go on it.
        SharedBitmap.bitmap = null;
        Intent intent = new Intent(this, PasteActivity.class);
        // The flag is read from the intent that started this activity, with false as the default.
        intent.putExtra("isForCollage", getIntent().getBooleanExtra("isForCollage", false));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pc_activity_main);
    }
}
