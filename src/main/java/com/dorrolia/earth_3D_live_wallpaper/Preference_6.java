/*
 * Builds the wallpaper's settings screen: check buttons toggle atmosphere, touch, clock and 24h
 * format, a seek bar sets the earth's rotation speed, and buttons open a light-colour dialog or
 * the positions and background screens. Every change is written through prefs at once and raises
 * the static newSettings_6 flag, and light-colour changes also raise globeUpdate. Sizes come from
 * scaleToScreen, so the screen height must be read in onCreate before any view is sized. Below the
 * settings, a native Facebook ad is requested, with a Google ad loaded into its own view if that
 * request fails.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Preference_6 extends Activity {
	

	private Button  atmoscheck_6,format24hcheck,showclockcheck_6,touchcheck_6;
	private Button  atmosbutt_6,rotationbutt_6,showclockbutt_6,setback_6,touchbutt_6,
		format24hbutt,changelightbutt_6,pos_and_size_6,callToAction;
	private PrefClass_6 prefs;
	private RelativeLayout container;
	private Buttons_6 butt=new Buttons_6(this);
	private float screenHeight;
	private DisplayMetrics metrics=new DisplayMetrics();
    private MisTextView_6 adText;
	private SeekBar seekbar_6;
	/**
	 * Static, so the flags belong to the class rather than to one activity instance; onCreate
	 * resets both to false, and only user changes set them to true.
	 */
	static boolean newSettings_6,globeUpdate;
	/**
	 * Counts the ad title's layout passes; the ad container stays hidden until two resizing passes
	 * have run.
	 */
	private int layoutCount;
	private ImageView nativeAdMedia;
    private LinearLayout adChoicesContainer;
    private NativeAd nativeAd;
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The window feature has to be requested before setContentView, or Android throws.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	setContentView(R.layout.preferencat_6);

	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	// Must be set before any scaleToScreen call below, since every size depends on it.
	screenHeight=metrics.heightPixels;
	
	// prefs must exist before the checks are drawn, because each set* helper both reads and writes
	// through it.
	prefs=new PrefClass_6(Preference_6.this);
	prefs.start();
	butt.start();
	layoutCount=0;
	
	adText=(MisTextView_6) findViewById(R.id.ad_text_prefs_6);	
	nativeAdMedia=(ImageView) findViewById(R.id.ad_mediaview_prefs_6);
	callToAction=(Button) findViewById(R.id.call_to_action_prefs);
	container=(RelativeLayout) findViewById(R.id.container_prefs_6);
	// Kept invisible until a loaded ad's title has been laid out and the container resized.
	container.setVisibility(View.INVISIBLE);
	atmoscheck_6=(Button) findViewById(R.id.atmoscheck_6);
	format24hcheck=(Button) findViewById(R.id.format24hcheck_6);
	showclockcheck_6=(Button) findViewById(R.id.showtimecheck_6);
	touchcheck_6=(Button) findViewById(R.id.touchcheck_6);
	atmosbutt_6=(Button) findViewById(R.id.atmosbutt_6);
	rotationbutt_6=(Button) findViewById(R.id.rotationbutt_6);
	showclockbutt_6=(Button) findViewById(R.id.showtimebutt_6);
	setback_6=(Button) findViewById(R.id.chooseBackgroundbutt_6);
	touchbutt_6=(Button) findViewById(R.id.touchbutt_6);
	format24hbutt=(Button) findViewById(R.id.format24hbutt_6);
	pos_and_size_6=(Button) findViewById(R.id.pos_and_sizebutt_6);
	changelightbutt_6=(Button) findViewById(R.id.chooseLightbutt_6);
	seekbar_6=(SeekBar) findViewById(R.id.seekBarRot_6);
	
	newSettings_6=false;
	globeUpdate=false;
	
	
	butt.crView(atmosbutt_6, " Atmosphere", 18, Color.WHITE, Gravity.START|Gravity.CENTER_VERTICAL, 
			scaleToScreen(170), scaleToScreen(35)
			, 0, 10, 5, 0, true);
	butt.crView(atmoscheck_6, scaleToScreen(28), scaleToScreen(28), 0, 0, 7, 3.5f, true);
	
	clickListener_6(atmoscheck_6);
	// Redrawing the check also writes the same value back to prefs, so the stored value is
	// unchanged.
	setAtmoscheck_6(prefs.getShowAtmosphere());
	
	
	
	butt.crView(touchbutt_6, " Touch", 18, Color.WHITE, Gravity.START|Gravity.CENTER_VERTICAL, 
			scaleToScreen(170), scaleToScreen(35)
			, 5, 10, 0, 0,true);
	butt.crView(touchcheck_6, scaleToScreen(28), scaleToScreen(28), 0, 0, 7, 3.5f, true);
	
	clickListener_6(touchcheck_6);
	setTouchcheck_6(prefs.getTouch());
	
	
	
	butt.crView(showclockbutt_6, " Show Clock", 18, Color.WHITE, Gravity.START|Gravity.CENTER_VERTICAL, 
			scaleToScreen(170), scaleToScreen(35)
			, 0, 10, 5, 0,true);
	butt.crView(showclockcheck_6, scaleToScreen(28), scaleToScreen(28), 0, 0, 7, 3.5f, true);

	clickListener_6(showclockcheck_6);
	setShowClock(prefs.getShowClock());
	
	
	
	
	butt.crView(format24hbutt, " 24h format", 18, Color.WHITE, Gravity.START|Gravity.CENTER_VERTICAL, 
			scaleToScreen(170), scaleToScreen(35)
			, 5, 10, 0, 0,true);
	butt.crView(format24hcheck, scaleToScreen(28), scaleToScreen(28), 0, 0, 7, 3.5f, true);
	
	clickListener_6(format24hcheck);
	set24hcheck(prefs.getShow24h());
	
	
	butt.crView(rotationbutt_6, " Rotation", 18, Color.WHITE, Gravity.START|Gravity.CENTER_VERTICAL, 
			scaleToScreen(300), scaleToScreen(35)
			, 0, 10, 0, 0,true);
	
	butt.crView(changelightbutt_6, "Light", 18, Color.WHITE, Gravity.CENTER, 
			scaleToScreen(130), scaleToScreen(35)
			, 0, 10, 7, 0,true);
	clickListener_6(changelightbutt_6);
	
	butt.crView(pos_and_size_6, "Positions and sizes", 18, Color.WHITE, Gravity.CENTER, 
			scaleToScreen(215), scaleToScreen(35)
			, 0, 10, 0, 0,true);
	clickListener_6(pos_and_size_6);
	
	butt.crView(setback_6, "Background", 18, Color.WHITE, Gravity.CENTER, 
			scaleToScreen(130), scaleToScreen(35)
			, 7, 10, 0, 0,true);
	clickListener_6(setback_6);
	
	seekbarlistener(seekbar_6);
	// The listener is attached first, so this call fires onProgressChanged when the stored
	// rotation maps to a nonzero progress. That writes the rotation back as the thumb's step, which
	// a speed set with the bar already is, and sets newSettings_6.
	seekbar_6.setProgress(totacc(prefs.getEarthRotation(),0.02f,0.13f));
	seekBarParams();
	
	runads_6();
	
}






/**
 * Treats sizes as if designed at 2.8 times a 1920-pixel-high screen, e.g. 35 gives 98 px on 1920
 * and 55.125 px on a 1080-high screen.
 */
float scaleToScreen(float old_values){
    return 2.8f*old_values*screenHeight/1920f;
}

/**
 * Maps value from [min,max] onto 0..50 and rounds, e.g. 0.075 with 0.02..0.13 gives 25.
 */
int totacc(float value,float min, float max){//converts for the seekbar, min is 0
	return Math.round((value-min)*50/(max-min));
}

/**
 * Inverse of totacc: progress 25 with 0.02..0.13 gives 25*0.11/50+0.02 = 0.075, and 0 and 50 give
 * the ends of the range.
 */
float fromtacc(int value,float min,float max){
	return (value*(max-min)/50+min);
}






//seekbars parameters
void seekBarParams(){
	// The bar's right edge lines up with the rotation button and it sits under the 24h row, so it
	// overlays the right side of the Rotation button's 300-wide row.
	LayoutParams lp = new RelativeLayout.LayoutParams((int)scaleToScreen(140), 
			ViewGroup.LayoutParams.WRAP_CONTENT);
	lp.addRule(RelativeLayout.ALIGN_RIGHT,R.id.rotationbutt_6);
	lp.addRule(RelativeLayout.BELOW, R.id.format24hbutt_6);
	lp.rightMargin = ((int)scaleToScreen(5));
	seekbar_6.setLayoutParams(lp);
}

/**
 * Each check setter below swaps the yes/no drawable and persists the value, so the view and prefs
 * always change together.
 */
void setShowClock(boolean val){
	showclockcheck_6.setBackgroundResource(val?R.drawable.checkyes_6:R.drawable.checkno_6);
	prefs.setShowClock(val);
}

void set24hcheck(boolean val){
	format24hcheck.setBackgroundResource(val?R.drawable.checkyes_6:R.drawable.checkno_6);
	prefs.setShow24h(val);
}

void setTouchcheck_6(boolean val){
	touchcheck_6.setBackgroundResource(val?R.drawable.checkyes_6:R.drawable.checkno_6);
	prefs.setTouch(val);
}

void setAtmoscheck_6(boolean val){
	atmoscheck_6.setBackgroundResource(val?R.drawable.checkyes_6:R.drawable.checkno_6);
	prefs.setShowAtmosphere(val);
}



//click listener per buttons_6
void clickListener_6(View button){
	// Acts on ACTION_DOWN, so a setting toggles as soon as the finger touches, not on release;
	// returning false leaves the view's own touch handling to run.
	button.setOnTouchListener(new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				clickAnim_6(v);
				switch(v.getId()){

				case R.id.atmoscheck_6:
					// Each toggle reads the current stored value and inverts it, so the drawable
					// follows prefs rather than any state held in the view.
					setAtmoscheck_6(!prefs.getShowAtmosphere());
					newSettings_6=true;
					break;

				case R.id.pos_and_sizebutt_6:
					startActivity(new Intent()
					.setClass(getApplicationContext(), Pos_and_size_6.class));
					break;

				case R.id.chooseLightbutt_6:
					// The dialog opens on the stored light colour; OK stores the picked colour,
					// reset stores white, and cancel changes nothing, so no flag is raised then.
					AmbilWarnaDialog dialog_6 = new AmbilWarnaDialog(Preference_6.this, prefs.getLightColor(), new OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							prefs.setLightColor(color);
							newSettings_6=true;	
							globeUpdate=true;
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
						@Override
						public void onReset(AmbilWarnaDialog dialog) {
							prefs.setLightColor(Color.WHITE);
							newSettings_6=true;	
							globeUpdate=true;
						}
					});
					dialog_6.show();
					break;

				case R.id.showtimecheck_6:
					setShowClock(!prefs.getShowClock());
					newSettings_6=true;
					break;

				case R.id.format24hcheck_6:
					set24hcheck(!prefs.getShow24h());
					newSettings_6=true;
					break;

				case R.id.touchcheck_6:
					setTouchcheck_6(!prefs.getTouch());
					newSettings_6=true;
					break;

				case R.id.chooseBackgroundbutt_6:
					startActivity(new Intent()
					.setClass(getApplicationContext(), Choosbacku_6.class));
					break;

				}
				break;

			}
			return false;
		}
	});
}

@Override
protected void onResume() {
	super.onResume();
}

/**
 * Gives press feedback: the view jumps to 75% size at once, then after a 50 ms delay jumps back to
 * full size, since both steps have zero duration.
 */
void clickAnim_6(View but){
	but.clearAnimation();	
	float scale=0.75f;	
	AnimatorSet downUp=new AnimatorSet();
	AnimatorSet down=new AnimatorSet();
	AnimatorSet up=new AnimatorSet();
	down.playTogether(
			ObjectAnimator.ofFloat(but, "scaleX",scale),
			ObjectAnimator.ofFloat(but, "scaleY", scale));
	down.setDuration(0);
	up.playTogether(
			ObjectAnimator.ofFloat(but, "scaleX",1f),
			ObjectAnimator.ofFloat(but, "scaleY", 1f));
	up.setDuration(0);
	up.setStartDelay(50);
	downUp.playSequentially(down,up);
	downUp.start();	
}

@Override
protected void onPause() {
	super.onPause();
}

@Override
protected void onStop() {
	super.onStop();
}

@Override
public void onBackPressed() {
	// The superclass call finishes the activity first; the listed buttons then drop their
	// background drawables before a collection is requested.
	super.onBackPressed();

	atmoscheck_6.setBackground(null);
	showclockcheck_6.setBackground(null);
	touchcheck_6.setBackground(null);
	atmosbutt_6.setBackground(null);
	rotationbutt_6.setBackground(null);
	showclockbutt_6.setBackground(null);
	setback_6.setBackground(null);
	touchbutt_6.setBackground(null);
	format24hbutt.setBackground(null);
	pos_and_size_6.setBackground(null); 
	
	
	
	
	System.gc();
}


//_________________ - ADS - ____________________



void runads_6(){
	
	defaultad();
		
}


@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	

			// Runs once the seek bar has a measured height and shrinks it vertically so it looks
			// scaleToScreen(30) tall; e.g. height 60 with a 30 target gives scale 0.5.
			float scl=scaleToScreen(30)/seekbar_6.getHeight();
			LayoutParams seekbar_params=(LayoutParams) seekbar_6.getLayoutParams();
			// Scaling is about the view's centre, so half the lost height is taken off the top
			// margin: with height 60 and scale 0.5 that is 15 px less. getHeight ignores scaleY,
			// so repeated focus changes give the same margin.
			seekbar_params.topMargin=(int) (scaleToScreen(13) - 0.5f * seekbar_6.getHeight() * (1 - scl));
			seekbar_6.setLayoutParams(seekbar_params);	
			seekbar_6.setScaleY(scl);
		
}

@Override
public void onStart() {
	super.onStart();
}





void seekbarlistener(SeekBar seekbar){
	seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


			// Switches on the id of the bar passed to seekbarlistener, not on the callback's
			// argument; both are the same bar here.
			switch(seekbar.getId()){
			case R.id.seekBarRot_6:
				// The stored speed is the thumb's step, so progress 0 stores 0.02 and progress 50
				// stores 0.13.
				prefs.setEarthRotation(fromtacc(progress,0.02f,0.13f));
				newSettings_6=true;				
				break;
			}
		}});		
}





//_________Google ads_________
private void justgooglead(){
	// Loads a Google native express ad into its fixed view with a default request.
	NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.googleAdView_prefs_6);
	AdRequest request = new AdRequest.Builder().build();
	adView.loadAd(request);
}

//_________ Facebook ads, Google ads when they fail _________
private void defaultad(){


    // The Facebook ad is requested first; the Google view is only loaded from onError below.
    nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
    nativeAd.setAdListener(new AdListener() {

		@Override
		public void onError(Ad ad, AdError error) {
			final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.googleAdView_prefs_6);
			AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);		
		}
		@Override
		public void onAdLoaded(Ad ad) {		
            // Drops callbacks for any ad other than the current request, so a stale or null ad
            // never fills the views.
            if (ad == null || ad != nativeAd) {
                return;
          }		
			if (adText != null) {
				// Sets the ad title as the text; its later layout passes drive the container
				// sizing below.
				butt.crView(adText, "" + nativeAd.getAdTitle(), 19, Color.WHITE, 
						scaleToScreen(327), LayoutParams.WRAP_CONTENT
						, 0, 2.5f, 0, 0,true);
			}
     
			if (callToAction != null) {
				butt.crView(callToAction, "  "+ nativeAd.getAdCallToAction()+"  ", 15, Color.WHITE, 
						Gravity.CENTER, LayoutParams.WRAP_CONTENT, scaleToScreen(30)
						, 0, 0, 5, 5,true);
			}
			
			if (nativeAdMedia != null){
				NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), nativeAdMedia);		
			}
			
			// Only the cover image and the call-to-action button are registered as clickable
			// within the container.
			List<View> clickableViews = new ArrayList<View>();
			clickableViews.add(nativeAdMedia);
			clickableViews.add(callToAction);
            nativeAd.registerViewForInteraction(container,clickableViews);
            
            
            // The AdChoices view goes into its container with small scaled left and bottom
            // margins; each load adds another child to it.
            adChoicesContainer=(LinearLayout) findViewById(R.id.ad_choices_container_prefs);
            LayoutParams lp=(LayoutParams) adChoicesContainer.getLayoutParams();
            lp.leftMargin=(int) scaleToScreen(3);
            lp.bottomMargin=(int) scaleToScreen(3);
            adChoicesContainer.setLayoutParams(lp);
            
            AdChoicesView adChoicesView = new AdChoicesView(Preference_6.this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);
			
			
			if(adText!=null)
				adText.setOnLayoutListener(new MisTextView_6.OnLayoutListener() {
					
					@Override
					public void onLayouted(TextView view) {
						// The first two layouts size the container to scaleToScreen(240) plus the
						// text height, e.g. 160 px of text on a 1920-high screen gives 672+160 =
						// 832 px, with a 180-scaled media view; the third and later make it
						// visible.
						if (layoutCount<2) {
			  				int cont_size_6=(int) scaleToScreen(240)+view.getHeight();
							butt.crView(container,scaleToScreen(340),cont_size_6,0, 15,0, 0,true);
							butt.crView(nativeAdMedia,    LayoutParams.MATCH_PARENT, scaleToScreen(180), 6, 6, 6, 0,true);
							layoutCount++;
						}else	
						container.setVisibility(View.VISIBLE);	
					}
		  		});

		}
		@Override
		public void onAdClicked(Ad ad) {
		}

		@Override
		public void onLoggingImpression(Ad ad) {


		}			
});
// Request an ad
nativeAd.loadAd();

}

}
