/*
 * Decodes the intent's URI once in onCreate, scales the image to fit the screen and shows it. The
 * paste button hands a mutable copy through SharedBitmap, while the collage buttons pass the
 * original URI so those screens load the photo themselves. Without a URI or a decodable image, the
 * screen finishes at once.
 */
package com.galtedor.photoeditorlab.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.paste.PasteActivity;
import com.galtedor.photobackgroundchangerplus.util.BitmapUtils;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photogridcollageultimate.frames.MainScreenFrame;
import com.galtedor.photogridcollageultimate.freecollage.MainScreenFreeCollage;
import com.galtedor.photogridcollageultimate.pip.dreamy.MainScreenPIPDreamy;
import com.galtedor.photogridcollageultimate.util.UriLoader;

/**
 * Photo Editor: shows the photo given as intent data and opens the editing screens on it.
 */
public class MainMenuScreen extends Activity {

    Uri photoUri;
    Bitmap photo;

    public void onClickPaste(View v) {
        // The paste screen recycles SharedBitmap on Back, so it gets its own copy.
        SharedBitmap.bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        startActivity(new Intent(this, PasteActivity.class));
    }

    public void onClickGridFrames(View v) {
        Intent intent = new Intent(this, MainScreenFrame.class);
        // A one-element array under "uris", the key MainActivity uses when it passes picked photos
        // to these screens.
        intent.putExtra("uris", new Uri[] { photoUri });
        startActivity(intent);
    }

    public void onClickFreeCollage(View v) {
        Intent intent = new Intent(this, MainScreenFreeCollage.class);
        intent.putExtra("uris", new Uri[] { photoUri });
        startActivity(intent);
    }

    public void onClickPIPDreamy(View v) {
        Intent intent = new Intent(this, MainScreenPIPDreamy.class);
        // The PIP screen receives the URI both as intent data and in "uris".
        intent.setData(photoUri);
        intent.putExtra("uris", new Uri[] { photoUri });
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_menu);

        photoUri = getIntent().getData();
        Bitmap decoded = photoUri == null ? null : UriLoader.loadBitmap(this, photoUri);
        if (decoded == null) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            // finish does not stop onCreate, so the return keeps the rest from running with a null
            // photo.
            finish();
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Scaling can enlarge as well as shrink. For example, 4000x3000 on a 1080x1920 screen
        // scales by min(0.27, 0.64) = 0.27, giving 1080x810.
        photo = BitmapUtils.scaleBitmap(decoded, dm.widthPixels, dm.heightPixels);
        ((ImageView) findViewById(R.id.imageview_photo)).setImageBitmap(photo);
    }
}
