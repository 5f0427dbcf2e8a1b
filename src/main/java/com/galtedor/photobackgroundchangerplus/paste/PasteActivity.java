/*
 * Editing screen that shows the shared bitmap in a sticker view and lets the user add stickers,
 * text and photos, draw strokes, pick a background texture and save. onCreate chooses the
 * orientation from the bitmap's shape, wires the views and loads effect thumbnails. Child screens
 * started for a result (text editor 1001, remote stickers 1002, photo picker 1000) come back
 * through onActivityResult, which turns each result into stickers. The package's listener classes
 * hold this activity and reach its package-private view fields directly.
 */
package com.galtedor.photobackgroundchangerplus.paste;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.remotegallery.RemoteStickers;
import com.galtedor.colorpicker.ColorPickerDialog;
import com.galtedor.photobackgroundchangerplus.R;
import com.galtedor.photobackgroundchangerplus.util.BitmapSaver;
import com.galtedor.photobackgroundchangerplus.utils.EffectLoader;
import com.galtedor.photobackgroundchangerplus.utils.EffectRepository;
import com.galtedor.photobackgroundchangerplus.util.SharedBitmap;
import com.galtedor.photobackgroundchangerplus.utils.StickerFileListener;
import com.galtedor.photobackgroundchangerplus.view.StickerView;
import com.galtedor.photogridcollageultimate.ads.AdManager;
import com.galtedor.photogridcollageultimate.canvas.StickerItem;
import com.galtedor.photogridcollageultimate.canvas.StickerDeleteListener;
import com.galtedor.photogridcollageultimate.util.ImagePicker;
import com.textedit.text.TextInfo;
import com.textedit.text.TextRenderer;
import com.textedit.text.TextEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PasteActivity extends Activity implements SeekBar.OnSeekBarChangeListener, StickerFileListener {
	/**
	 * Package-private so the listeners and tasks in this package can add stickers to it and change
	 * its color, texture and strokes.
	 */
	StickerView	stickerView;
	private SeekBar eraseSeekBar;
	/**
	 * Holds the list EffectRepository returns, with the saved collage File entries appended in
	 * collage mode.
	 */
	private List effectFiles;
	/**
	 * Set from the isForCollage intent extra in initEffectFiles.
	 */
	private boolean		collageMode;
	/**
	 * Filled by readScreenSize at the end of onCreate, together with screenHeight.
	 */
	private int			screenWidth;
	private int			screenHeight;
	/**
	 * Arrow icon that the notch show and hide listeners swap when their slides end.
	 */
	ImageView			stickerNotchImage;
	View				stickerScrollView;
	private View		topLayout;
	
	/**
	 * Returns every entry of the collage directory as a File, with no filtering of subdirectories;
	 * the list is empty when the directory is null, is not a directory, or listFiles gives null or
	 * nothing.
	 */
	private List getCollageFiles() {
		List collageFiles = new ArrayList();

		File folder = BitmapSaver.getCollageDirectory();
		if (folder == null)
			return collageFiles;
		
		if (!folder.isDirectory())
			return collageFiles;

		File []collageFileList = folder.listFiles();
		if (collageFileList != null && collageFileList.length > 0) {
			for (int i = 0; i < collageFileList.length; i++) {
				collageFiles.add(collageFileList[i]);
			}
		}
		return collageFiles;
	}
	
	/**
	 * Wraps the bitmap in a StickerItem, adds it and places it at the view's center, e.g. a
	 * 1080x1920 view gives {540, 960}, then redraws and shows the delete hint.
	 */
	void addStickerFromBitmap(Bitmap bitmap) {
		StickerItem sticker = new StickerItem(bitmap, this.getResources());
		stickerView.addSticker(sticker);
		int [] arr = {stickerView.getWidth() / 2, stickerView.getHeight() / 2};
		stickerView.placeSticker(this, true, arr);
		stickerView.invalidate();
        
        Toast.makeText(this, "Double tap over sticker to delete!", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Each URL loads asynchronously and StickerLoadListener adds its sticker as it completes, so
	 * stickers appear in completion order and failed loads add nothing.
	 */
	private void addStickers(ArrayList urlList) {
	    ImageLoader imageLoader = ImageLoader.getInstance();

		for (String url : (ArrayList<String>)urlList) {
	    	imageLoader.loadImage(url, new StickerLoadListener(this));
		}
	}
	
	private void readScreenSize() {
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		w.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	/**
	 * Must run after setContentView, because the non-collage branch looks up the add-photo
	 * container by id to hide it.
	 */
	private void initEffectFiles() {
		effectFiles = EffectRepository.getEffects();
		
		if (getIntent().getBooleanExtra("isForCollage", false)) {
			collageMode = true;
			// In collage mode the saved collage files are offered along with the effects
			List collageFiles = getCollageFiles();
			effectFiles.addAll(collageFiles);
		} else {
			collageMode = false;
			View container = findViewById(R.id.imageview_add_photo_container);
			container.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStickerFileSelected(File file) {
		String filePath = file.getPath();
		Bitmap bm = BitmapFactory.decodeFile(filePath);
		addStickerFromBitmap(bm);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			if (requestCode == 1001) {
				TextInfo textInfo = (TextInfo)data.getSerializableExtra("textinfo");
				if (textInfo != null) {
					Bitmap bitmap = TextRenderer.renderText(this, textInfo);
					if (bitmap != null) {
						StickerItem stk = new StickerItem(bitmap, getResources());
						stickerView.addSticker(stk);
						int [] arr = {stickerView.getWidth() / 2, stickerView.getHeight() / 2};
						stickerView.placeSticker(this, true, arr);
						stickerView.invalidate();
					}				
				}
			} else if (requestCode == 1002) {
				ArrayList<String> urlList = data.getStringArrayListExtra("selected_stickers");
				if (urlList != null && urlList.size() > 0)
					addStickers(urlList);
			} else if (requestCode == 1000) {
				Parcelable[] pics = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
				
				if (pics == null)
					return;
				
		        // A Parcelable[] cannot be cast to Uri[], so the entries are copied into a new Uri
		        // array; System.arraycopy throws ArrayStoreException if any entry is not a Uri.
		        Uri[] uris = new Uri[pics.length];
		        System.arraycopy(pics, 0, uris, 0, pics.length);

		        if (uris == null || uris.length <= 0)
		        	return;

				// Only the first picked image is loaded, off the UI thread.
				new BitmapLoadTask(this).execute(uris[0]);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Recycles the shared bitmap to free its memory before leaving; anything that reads
		// SharedBitmap.bitmap afterwards sees null.
		if (SharedBitmap.bitmap != null) {
			SharedBitmap.bitmap.recycle();
			SharedBitmap.bitmap = null;
		}
		
		super.onBackPressed();
	}
	
	public void onClickAddPhoto(View v) {
		ImagePicker.pickImages(this, 1, 1, 1000);
	}
	
	public void onClickChangeBgTexture(View v) {
		TextureDialog.showTextureDialog(this, new TextureSelectAdapter(this));
	}
	
	public void onClickColor(View v) {
		new ColorPickerDialog(this, stickerView.getDrawingColor(), new ColorPickListener(this)).show();
	}
	
	/**
	 * Toggles drawing mode, swaps the button icon between brush and zoom-in, and slides the
	 * drawing tool panel out or in. v is null when onClickSticker or onClickText call this, so
	 * then only the mode and the panel change. clearAnimation cancels a slide still running before
	 * the opposite one starts.
	 */
	public void onClickMode(View v) {
		if (stickerView.isDrawingMode()) {
			stickerView.setDrawingMode(false);
			if (v != null)
				((ImageView)v).setImageResource(R.drawable.ic_brush_white_48dp);
			
			Animation toMiddle = AnimationUtils.loadAnimation(this, R.anim.move_bottom);
			toMiddle.setAnimationListener(new DrawingToolHideListener(this));
			final View toolView = findViewById(R.id.layout_drawing_tool);
			toolView.clearAnimation();
			toolView.startAnimation(toMiddle);
		} else {
			stickerView.setDrawingMode(true);
			if (v != null)
				((ImageView)v).setImageResource(R.drawable.ic_zoom_in_white_48dp);
			
			Animation fromBottom = AnimationUtils.loadAnimation(this, R.anim.move_top);
			fromBottom.setAnimationListener(new DrawingToolShowListener(this));
			final View toolView = findViewById(R.id.layout_drawing_tool);
			toolView.clearAnimation();
			toolView.startAnimation(fromBottom);
		}
	}
	
	public void onClickRedo(View v) {
		stickerView.redo();
	}
	
	public void onClickSave(View v) {
		BitmapSaver.saveBitmap(this, stickerView.getBitmapForSave());
	}
	
	/**
	 * Leaves drawing mode first, so the tool panel slides away before the sticker picker opens;
	 * onClickText does the same.
	 */
	public void onClickSticker(View v) {
		if (stickerView.isDrawingMode())
			onClickMode(null);
		startActivityForResult(new Intent(this, RemoteStickers.class), 1002);
	}
	
	/**
	 * The strip's current visibility decides the direction. The show listener makes the strip
	 * visible when its slide starts, and the hide listener sets it GONE only when its slide ends,
	 * so the strip is on screen during both slides.
	 */
	public void onClickStickerNotch(View v) {
		if (stickerScrollView.getVisibility() == View.VISIBLE) {
			Animation fromRight = AnimationUtils.loadAnimation(this, R.anim.move_left);
			fromRight.setAnimationListener(new StickerNotchHideListener(this));
			topLayout.clearAnimation();
			topLayout.startAnimation(fromRight);
		} else {
			Animation fromRight = AnimationUtils.loadAnimation(this, R.anim.move_right);
			fromRight.setAnimationListener(new StickerNotchShowListener(this));
			topLayout.clearAnimation();
			topLayout.startAnimation(fromRight);
		}
	}
	
	public void onClickText(View v) {
		if (stickerView.isDrawingMode())
			onClickMode(null);
		startActivityForResult(new Intent(this, TextEditActivity.class), 1001);
	}
	
	public void onClickUndo(View v) {
		stickerView.undo();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Landscape for wide images, portrait otherwise
		if (SharedBitmap.bitmap != null) {
			if (SharedBitmap.bitmap.getWidth() > SharedBitmap.bitmap.getHeight()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Must come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_paste);

		AdManager.getInstance(this).showAd(this);
		
		// Placed after setContentView because it looks up a view by id.
		initEffectFiles();
		
		stickerView = (StickerView)findViewById(R.id.stickerview);
		stickerView.setBitmap(SharedBitmap.bitmap);
		stickerView.setOnLongClickListener(new StickerDeleteListener(stickerView, stickerView.getImages()));
		
		stickerNotchImage = (ImageView)findViewById(R.id.imageview_sticker_open_notch);
		stickerScrollView = findViewById(R.id.horizontal_scrolview_sticker);
		topLayout = findViewById(R.id.layout_top);
		
		eraseSeekBar = (SeekBar)findViewById(R.id.seekbar_erase_stroke);
		eraseSeekBar.setOnSeekBarChangeListener(this);
		
		// Range is 0 to 50. The listener and stickerView are already set, so setProgress(10) fires
		// onProgressChanged and makes the starting stroke width 10.
		eraseSeekBar.setMax(50);
		eraseSeekBar.setProgress(10);
		
		// The effect strip is built only when there is at least one effect or collage file.
		if ((effectFiles != null) && (effectFiles.size() > 0)) {
			new EffectLoader(this).load(this, (LinearLayout)findViewById(R.id.linearLayout_effects), 
					effectFiles, this, null);
		}
		
		readScreenSize();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress is used directly as the stroke width, so strokes range from 0 to 50.
		stickerView.setStrokeWidth(progress);
	}

	@Override
	protected void onResume() {
		// Redraws the canvas on return, for example from the text editor or the sticker picker.
		stickerView.invalidate();
		super.onResume();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
