/*
 * Start screen that sends the user to cropping, pasting, editing, collage or photo browsing. The
 * crop, paste and editor buttons set pickAction and launch an image picker. onActivityResult
 * either opens the first picked URI directly (editor) or decodes it first with LoadImageTask. The
 * backgrounds button picks from a remote gallery whose path is loaded through ImageLoadCallback.
 * Both decode paths end in openSelectedImage, which reads pickAction again to choose the next
 * screen.
 */
package com.galtedor.photobackgroundchangerplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.example.adslibrary.b;
import com.example.adslibrary.n;
import com.example.adslibrary.x;
import com.example.remotegallery.RemoteGallery;
import com.galtedor.photogridcollageultimate.ads.AdManager;
import com.galtedor.photogridcollageultimate.util.ImagePicker;
import com.galtedor.photobackgroundchangerplus.crop.CropScreen;
import com.galtedor.photobackgroundchangerplus.paste.PasteActivity;
import com.galtedor.photobackgroundchangerplus.photoviewer.PhotoGridScreen;
import com.galtedor.photoeditorlab.mainmenu.MainMenuScreen;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	
	b moreAppsBanner;
	
    /**
     * URI of the first image from the latest picker result; LoadImageTask opens this field, not
     * its own argument, once decoding ends.
     */
    Uri selectedUri;
    /**
     * Display size in pixels, set in onCreate; LoadImageTask scales decoded images to these
     * bounds, so it must be read before any pick.
     */
    int screenWidth,screenHeight;
    /**
     * Request code for the remote gallery, whose result carries an imgpath string instead of URIs.
     */
    private static final int PICK_PHOTO_REQUEST = 1001;
    private static final int PICK_REQUEST_FOR_CROP = 11;
	/**
	 * Action chosen by the last button press: 0 crop, 1 paste, 2 photo editor. It is read when the
	 * result returns, so it must be set before the picker starts.
	 */
	private int pickAction = 0;
    
    /**
     * Creates the banner object that onBackPressed calls into; onCreate runs this last, and back
     * presses before then would find the field null.
     */
    private void initMoreAppsBanner() {
    	moreAppsBanner = new b();
    	moreAppsBanner.a(this,"http://apps.example/webController/page_details_on_json/47",
    			getString(R.string.tyr_our_more_apps),Color.parseColor("#607D8B"),Color.parseColor("#d05548"),
    			-1);
    	    	
	}
    /**
     * Chooses the next screen by pickAction. 1 starts PasteActivity without the URI, 2 passes the
     * URI to MainMenuScreen, and any other value passes it to CropScreen.
     */
    final void openSelectedImage(Uri uri){
    	
		if(pickAction == 1){
			Intent i=new Intent(MainActivity.this,PasteActivity.class);
			startActivity(i);
		}
		else if(pickAction == 2){
			Intent i=new Intent(MainActivity.this,MainMenuScreen.class);
			i.setData(uri);
			startActivity(i);
		}
		else{
			Intent i=new Intent(MainActivity.this,CropScreen.class);
			i.setData(uri);
			startActivity(i);
		}
		
	}
    
    private void readScreenSize()
    {
    	
		final WindowManager wm=(WindowManager) getSystemService(WINDOW_SERVICE);
		final DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
    }
    
	private void showCrossPromoApps()
	{
		List<n> appRecords=new ArrayList<n>();
		
		
		n cro=new n();
		cro.d("drawable://2130837654");
		cro.f("com.example.photobgchanger");
		cro.e("Photo Background Changer");
		cro.a(R.drawable.ic_launcher_photo_background_changer);
		
		n app2=new n();
		app2.d("drawable://2130837656");
		app2.f("com.example.photoplanetlwp");
		app2.e("Photo Planet LWP");
		app2.a(R.drawable.ic_launcher_photo_planet_lwp);
		
		n app3=new n();
		app3.d("drawable://2130837657");
		app3.f("com.example.photoeditorlab");
		app3.e("Photo Lab Editor");
		app3.a(R.drawable.ic_launcher_wild_animal_bg);
		
		n app4=new n();
		app4.d("drawable://2130837653");
		app4.f("com.example.valentinephotoframe");
		app4.e("Love Photo Frame");
		app4.a(R.drawable.ic_launcher_love_photo_frame);
		
		n app5=new n();
		app5.d("drawable://2130837655");
		app5.f("com.example.photomixer");
		app5.e("Photo Mixer");
		app5.a(R.drawable.ic_launcher_photo_mixer);
		
		n app6=new n();
		app6.d("drawable://2130837652");
		app6.f("com.example.photocutpaste");
		app6.e("Photo Cut Paste");
		app6.a(R.drawable.ic_launcher_cut_paste);
		
		appRecords.add(cro);
		appRecords.add(app2);
		appRecords.add(app3);
		appRecords.add(app4);
		appRecords.add(app5);
		appRecords.add(app6);
		x crossPromoAppUtil=new x();
	
		
		crossPromoAppUtil.a(this,(LinearLayout)findViewById(R.id.layout_start_wall), null, 
				appRecords,Color.parseColor("#3db878"));
	}
	/**
	 * Only RESULT_OK results are handled, so a cancelled pick does nothing. The remote gallery
	 * result is loaded by the universal image loader; a picker result keeps its first URI.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if(requestCode == PICK_PHOTO_REQUEST){//remote gallery
				// ImageLoadCallback stores the bitmap and opens it, and pickAction is still 1 from
				// onClickBackgrounds, so the paste screen follows.
				ImageLoader.getInstance().loadImage(data.getStringExtra("imgpath"),
						new ImageLoadCallback(MainActivity.this));
			}
			else if (requestCode == PICK_REQUEST_FOR_CROP) {//picked photos
				Parcelable[] parcelableUris = data.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");

				//Java doesn't allow array casting, this is a little hack
				if (parcelableUris == null) {
					// A result without the selected-URIs extra is ignored.
					return;
				}

				Uri[] uris = new Uri[parcelableUris.length];
				System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);
				
				// An empty selection skips both paths, leaving selectedUri unchanged.
				if (uris != null && uris.length > 0) {
					selectedUri=uris[0];
					// The editor gets only the URI with no decode here; crop and paste wait for
					// LoadImageTask to fill the shared bitmap.
					if(pickAction == 2){
						openSelectedImage(selectedUri);
					}
					else{
						LoadImageTask decodeImage = new LoadImageTask(MainActivity.this);
						decodeImage.execute(selectedUri);
					}
					
				}
			}
		}
	}
	@Override
	public void onBackPressed()
    {
		// super is not called, so the default finish does not happen here; closing is left to
		// moreAppsBanner.a.
		moreAppsBanner.a(this);
    }
	public void onClickBackgrounds(View v)
	{
		// Paste action, so the remote image loaded on return opens PasteActivity.
		pickAction = 1;
		Intent i=new Intent(MainActivity.this,RemoteGallery.class);
		startActivityForResult(i, PICK_PHOTO_REQUEST);
	}
	public void onClickCreateCollage(View v)
	{
		// Starts the collage activity with isForCollage set; no result is expected back.
		Intent i=new Intent(MainActivity.this,com.galtedor.photogridcollageultimate.MainActivity.class);
		i.putExtra("isForCollage", true);
		startActivity(i);
		
	}
	public void onClickCutPhoto(View v)
	{
		// Crop action: after decoding, openSelectedImage sends the URI to CropScreen.
		pickAction = 0;
		ImagePicker.pickImages(this, 1, 1, PICK_REQUEST_FOR_CROP);
	}
	public void onClickMore(View v)
	{
		try {
			   // Tries the store app scheme first; if no activity handles it, the web store page
			   // is opened instead.
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri
					   .parse("market://developer?id=Example+Studio")));
		} catch (ActivityNotFoundException anfe) {
			   startActivity(new Intent(Intent.ACTION_VIEW, Uri
			      .parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
		}
	}
	public void onClickPastePhoto(View v)
	{
		// Paste action: after decoding, PasteActivity is started without the URI.
		pickAction = 1;
		ImagePicker.pickImages(this, 1, 1, PICK_REQUEST_FOR_CROP);
	}
	public void onClickPhotoEditor(View v)
	{
		// Editor action: onActivityResult skips decoding and opens the URI directly.
		pickAction = 2;
		ImagePicker.pickImages(this, 1, 1, PICK_REQUEST_FOR_CROP);
	}
	public void onClickViewPhotos(View v)
	{
		Intent i=new Intent(MainActivity.this,PhotoGridScreen.class);
		startActivity(i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Runs before any button can start a pick, so LoadImageTask always has scaling bounds.
		readScreenSize();
		AdManager.getInstance(this).showNativeBannerAd(MainActivity.this,
				(LinearLayout) findViewById(R.id.layout_native_banner_ads));
		showCrossPromoApps();
		initMoreAppsBanner();
	}
	
	
	
}
