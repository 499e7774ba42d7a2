/*
 * A full-screen picker that lets the user step through thirteen bundled background images and save
 * one of them. It reads the stored index from PrefClass_6 and shows the matching asset, scaled and
 * rotated, in the ImageView. The arrow buttons wrap the index around the array and reload the
 * image. "Set" writes the index back and raises Preference_6.newSettings_6 so that Earth_6
 * rebuilds its scene. Each button also plays a short press animation on touch-down.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class Choosbacku_6 extends Activity
{
	private Button sinistra_6;
	private Button destra_6;
	private ImageView scene_6;
	/**
	 * Index into backgr_6. It starts from the saved preference, and the arrow handlers keep it
	 * within 0..length-1.
	 */
	private int ind;
	private Button but;
	private PrefClass_6 prefs;
	private String[] backgr_6 =
		{ "bgn1_6.jpg", "bgn2_6.jpg", "bgn3_6.jpg", "bgn4_6.jpg", "bgn5_6.jpg", "bgn6_6.jpg", "bgn7_6.jpg", "bgn8_6.jpg", "bgn9_6.jpg", "bgn10_6.jpg", "bgn11_6.jpg", "bgn12_6.jpg", "bgn13_6.jpg" };

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zgjidhbck_6);

		prefs = new PrefClass_6(this);
		prefs.start();
		ind = prefs.getBackInd();

		destra_6 = (Button) findViewById(R.id.destra_6);
		zoomOutEffect(destra_6);
		scene_6 = (ImageView) findViewById(R.id.scene_6);
		sinistra_6 = (Button) findViewById(R.id.sinistra_6);
		zoomOutEffect(sinistra_6);
		but = (Button) findViewById(R.id.setBackground_6);
		zoomOutEffect(but);
		sizeColorStringTEXT_6(but, 22, Color.BLACK, "Set");
	}

	// ketu thirret pas krijimit te layout(thirret ne vend te onCreate pasi "height" assojohet ne kete moment)
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		setback_6();
	}

	/**
	 * Builds a new bitmap through a rotation matrix, with filtering enabled. A ±90° turn swaps the
	 * width and height of the result.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	void setback_6()
	{
		// Height is passed as the target width because the loaded bitmap is turned by -90°
		// afterwards. For example, a 720×1280 view asks for a 1280×720 image, which becomes 720
		// wide and 1280 high after rotation.
		scene_6.setImageBitmap(getScaledBitmap(backgr_6[ind], scene_6.getHeight(), scene_6.getWidth()));
		System.gc();
	}

	Bitmap getScaledBitmap(String resourceid, float desW, float desH)
	{
		// The ImageLoader singleton is torn down and initialised again on every call, so each load
		// uses a fresh configuration built from the application context.
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();

		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this.getApplicationContext()).memoryCacheSize(200 * 1024).memoryCacheSizePercentage(13).build());

		ImageSize targetSize = new ImageSize((int) desW, (int) desH); // result Bitmap will be fit to this size
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Config.ARGB_8888).build();
		// loadImageSync blocks the calling UI thread until the asset has been decoded to fit
		// targetSize.
		Bitmap image = ImageLoader.getInstance().loadImageSync("assets://" + resourceid, targetSize, options);

		// kryejme rotacionin
		return RotateBitmap(image, -90);
	}

	void zoomOutEffect(View button)
	{
		button.setOnTouchListener(new OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						clickEffectdownBut(v);
						switch(v.getId())
						{
							case R.id.setBackground_6:
								// Only the index is saved here. The flag makes Earth_6.render
								// dispose its resources and rebuild them with the new background.
								prefs.setBackInd(ind);
								Preference_6.newSettings_6 = true;
								finish();
								break;
							case R.id.destra_6:
								// Wraps forward: on the last image (index 12), 13 equals the
								// length, so the index returns to 0.
								ind++;
								if(ind==backgr_6.length)
									ind = 0;
								setback_6();
								break;
							case R.id.sinistra_6:
								// Wraps backward: from 0 the index is set to 13, and the decrement
								// below lands on 12, the last image.
								if (ind == 0)
									ind = backgr_6.length;
								ind--;
								setback_6();
								break;
						}
						break;
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
	}

	void clickEffectdownBut(View but)
	{
		but.clearAnimation();
		AnimatorSet downUp = new AnimatorSet();
		AnimatorSet down = new AnimatorSet();
		AnimatorSet up = new AnimatorSet();
		down.playTogether(ObjectAnimator.ofFloat(but, "scaleX", 0.75f), ObjectAnimator.ofFloat(but, "scaleY", 0.75f));
		down.setDuration(0);
		up.playTogether(ObjectAnimator.ofFloat(but, "scaleX", 1f), ObjectAnimator.ofFloat(but, "scaleY", 1f));
		up.setDuration(0);
		up.setStartDelay(50);
		// Shrinks the view to 75% instantly, then restores full size after a 50 ms delay.
		downUp.playSequentially(down, up);
		downUp.start();
	}

	void sizeColorStringTEXT_6(TextView text, int size, int color, String string)
	{
		text.setTextSize(size);
		text.setText(string);
		text.setTextColor(color);
		text.setGravity(Gravity.CENTER); // qender ne x dhe y(vlen)

		// font from xml(by default)
		Typeface typface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		text.setTypeface(typface, Typeface.NORMAL);
	}

	@Override
	public void onBackPressed()
	{
		// Drops the bitmap reference before the activity closes.
		scene_6.setImageDrawable(null);
		System.gc();
		super.onBackPressed();
	}
}
