package com.dorrolia.earth_3D_live_wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Opened by Begini_6 on back. When the status check has fetched the ad picture (stato 1 or 2),
 * it shows that picture at the stored width and height and offers the advertised package;
 * otherwise it asks for a rating, and rating sets stato 3 and ignore so that the prompt stays off
 * until the status page sends a new control number. Exit answers 123, which closes Begini_6.
 */
public class Rate_us_6 extends Activity {

	private PrefClass_6 prefs = new PrefClass_6(this);
	private Buttons_6 butt = new Buttons_6(this);
	private boolean showAd_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.rate_us_6);
		prefs.start();
		butt.start();

		showAd_6 = prefs.picReady() && Begini_6.bit != null && (prefs.getStato() == 1 || prefs.getStato() == 2);

		ImageView pic = (ImageView) findViewById(R.id.rate_pic_6);
		Button rate = (Button) findViewById(R.id.rate_6);
		if (showAd_6) {
			findViewById(R.id.rate_text_6).setVisibility(View.GONE);
			pic.setImageBitmap(Begini_6.bit);
			butt.crView(pic, butt.rel_6(prefs.getWidth()), butt.rel_6(prefs.getHeight()), 0, 0, 0, 0, true);
			rate.setText("Open");
		} else
			pic.setVisibility(View.GONE);

		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (showAd_6)
					openStore_6(prefs.getAdPackage());
				else {
					prefs.setStato(3);
					prefs.setIgnore(true);
					openStore_6(getPackageName());
				}
				finish();
			}
		});

		findViewById(R.id.exit_6).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(123);
				finish();
			}
		});
	}

	/**
	 * The store app first, else its web page in the browser.
	 */
	void openStore_6(String pack) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pack)));
		} catch (ActivityNotFoundException e) {
			Begini_6.openBrowser_6(this, "https://play.google.com/store/apps/details?id=" + pack);
		}
	}
}
