/*
 * Launcher for picture-in-picture modes. Each button opens the shared image picker with its own
 * request code, and onActivityResult sends the chosen URIs to the matching editor activity.
 * Request 1003 starts the dreamy editor, and request 1004 starts the text editor. Both receive
 * every URI in a "uris" extra. Results for the other request codes, or with no selection, start
 * nothing.
 */
package com.galtedor.photogridcollageultimate.pip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photogridcollageultimate.ads.AdManager;
import com.galtedor.photogridcollageultimate.util.ImagePicker;
import com.galtedor.photogridcollageultimate.pip.dreamy.MainScreenPIPDreamy;
import com.galtedor.photogridcollageultimate.pip.text.MainScreenPIPText;

public class MainScreenPIP extends Activity {

    /**
     * Copies the picker's Parcelable array into a typed Uri array so it can be sent on as an
     * extra. It returns null when the picker set no such extra.
     */
    private Uri[] getSelectedUris(Intent data) {
        Parcelable[] parcelableUris = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
        if (parcelableUris == null) {
            return null;
        }

        Uri[] uris = new Uri[parcelableUris.length];
        System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
        return uris;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing selection ends here, before the request code is looked
        // at.
        if (resultCode != RESULT_OK)
            return;
        Uri[] images = getSelectedUris(data);
        if (images == null)
            return;
        switch (requestCode) {
            case 1003:
                if (images == null || images.length <= 0)
                    return;
                Intent intent = new Intent(this, MainScreenPIPDreamy.class);
                // The first selected image also becomes the intent data; with two picks, for
                // example, the data is the first one and "uris" holds both.
                intent.setData(images[0]);
                intent.putExtra("uris", images);
                startActivity(intent);
                break;
            case 1004:
                if (images == null || images.length <= 0)
                    return;
                Intent textIntent = new Intent(this, MainScreenPIPText.class);
                textIntent.putExtra("uris", images);
                startActivity(textIntent);
                break;
        }
    }

    public void onCLickPIPDreamy(View v) {
        ImagePicker.pickImages(this, 1, 1, 1003);
    }

    public void onCLickPIPFocus(View v) {
        ImagePicker.pickImages(this, 1, 1, 1001);
    }

    public void onCLickPIPMagazine(View v) {
        ImagePicker.pickImages(this, 1, 1, 1002);
    }

    public void onCLickPIPText(View v) {
        ImagePicker.pickImages(this, 1, 4, 1004);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window is configured before setContentView, and only after the layout exists is the
        // banner container looked up for the native ad.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.pc_activity_main_screen_pip);
        //show native ad
        AdManager.getInstance(this).showAd(this);
        AdManager.getInstance(this).showNativeBannerAd(this, (LinearLayout)findViewById(R.id.layout_native_banner_ads));
    }
}
