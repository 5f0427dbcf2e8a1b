/*
 * Shows a CropView loaded from SharedBitmap.bitmap. The Done handler asks the view for the cut
 * piece and writes it as a time-stamped PNG into the effects folder. When there is nothing to cut,
 * or the write fails, the screen stays open with a message, so the trace can be redone. If the
 * shared bitmap is null, the view is empty and Done only shows the trace message.
 */
package com.galtedor.photobackgroundchangerplus.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photobackgroundchangerplus.utils.EffectRepository;

import java.io.File;

/**
 * Cut Photo: the user traces around a part of SharedBitmap.bitmap; Done saves that part as a PNG
 * cut piece where EffectRepository lists it (the paste screen's strip).
 */
public class CropScreen extends Activity {
	CropView cropView;

	public void onClickDone(View v) {
		// A null piece means there is no photo, the trace is too short, or the traced area is too
		// small; cutTrace documents each case.
		Bitmap piece = cropView.cutTrace();
		if (piece == null) {
			Toast.makeText(this, "Trace around the part to cut first", Toast.LENGTH_SHORT).show();
			return;
		}
		File folder = EffectRepository.getEffectsDirectory();
		// If the folder cannot be made, the write below fails and reports it through the second
		// message.
		folder.mkdirs();
		// Naming by the millisecond gives each piece its own file next to earlier pieces.
		File file = new File(folder, "cut_" + System.currentTimeMillis() + ".png");
		if (!BitmapSaver.writePng(piece, file)) {
			Toast.makeText(this, "Could not save the cut piece", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "Cut piece saved", Toast.LENGTH_SHORT).show();
		// The screen closes only after a successful save.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);
		cropView = (CropView) findViewById(R.id.cropview);
		cropView.setBitmap(SharedBitmap.bitmap);
	}
}
