/*
 * Starts the photo picker screen for a result, passing the selection cap under the "max" extra;
 * the picked uris reach the caller's onActivityResult under the given request code.
 */
package com.galtedor.photogridcollageultimate.util;

import android.app.Activity;
import android.content.Intent;

import nl.changer.polypicker.ImagePickerActivity;

public class ImagePicker {

    /**
     * Opens the photo picker, allowing up to max photos; the picked uris come back to
     * onActivityResult under requestCode.
     */
    public static void pickImages(Activity activity, int mode, int max, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("max", max);
        // Uses startActivityForResult so the picker's answer comes back to this activity.
        activity.startActivityForResult(intent, requestCode);
    }
}
