/*
 * Shows the full-screen launch screen for a live wallpaper. onCreate sizes four buttons in
 * proportion to screen height through Buttons_6. It gives them one touch handler that routes by
 * view id to a wallpaper picker, a share chooser, the settings screen or a store search, then
 * starts ad loading. A Facebook native ad is tried first, and if it fails a Google native express
 * view is loaded instead; the ad container stays hidden until the title view has laid out twice.
 * Back presses step the NrOpen counter in PrefClass_6 and may open a rating screen (request code
 * 12), whose result decides whether this activity finishes.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

public class Begini_6 extends Activity {

	private RelativeLayout entryback_6 ;
	/**
	 * Four slots, filled in onCreate; releaseAll walks every slot, so each must hold a view by the
	 * time it runs.
	 */
	private Button[] buttons=new Button[4];
	/**
	 * Both helpers wrap this activity as their context. butt.start must run before any crView
	 * call, because its scaling reads the screen height that start records.
	 */
	private Buttons_6 butt = new Buttons_6(this);
	private PrefClass_6 prefs = new PrefClass_6(this);
	private DisplayMetrics metrics = new DisplayMetrics();
	private NetCheck netcheck;
	static Bitmap bit;
	
	
	
	 private NativeAd nativeAd;
	 private ImageView nativeAdMedia;
	 private Button callToAction;
	 private LinearLayout adChoicesContainer;
	 private RelativeLayout container;
	 private MisTextView_6 adText;
	 private NativeExpressAdView adView;
	 /**
	  * Counts the title layout passes that resized the ad container. Once it reaches 2, later
	  * passes only reveal the container, and onActivityResult also uses it to pick the container's
	  * visibility.
	  */
	 private int layoutCount;
	 /**
	  * Set from the display metrics in onCreate; rel_6 multiplies by it, so every size computed
	  * here depends on it being set first.
	  */
	 private int screenHeight;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills metrics before screenHeight is read from it below.
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.setContentView(R.layout.hyrja_6);
        netcheck = new NetCheck(this);
        screenHeight = metrics.heightPixels;
        
        // Must precede the crView calls below, which scale margins and text size by the height
        // that start records.
        butt.start();
        layoutCount = 0;
        
        prefs.start();
        entryback_6 = (RelativeLayout) findViewById(R.id.entryback_03);
        
        // Design sizes in unscaled units; rel_6 turns them into pixels for the current screen.
        final float set_dim=110, butt_dim=90;
        
        buttons[0] = (Button) findViewById(R.id.set_6);
        buttons[1] = (Button)findViewById(R.id.share_6);
        buttons[2] = (Button) findViewById(R.id.more_6);
        buttons[3] = (Button) findViewById(R.id.settings_6);
        
        adView = (NativeExpressAdView) findViewById(R.id.googleAdView_hyrja_6);
        adText = (MisTextView_6) findViewById(R.id.ad_text_hyrja_6);
        nativeAdMedia = (ImageView) findViewById(R.id.ad_mediaview_hyrja_6);
        callToAction = (Button) findViewById(R.id.call_to_action_hyrja);
        container = (RelativeLayout) findViewById(R.id.container_hyrja_6);
        
        // Kept hidden until the native ad has loaded and its title has laid out, so no empty ad
        // frame shows.
        container.setVisibility(View.INVISIBLE);
        
        // Width and height are passed already scaled by rel_6, while crView scales the margins and
        // text size itself. On a 1920 px tall screen, rel_6(110) is about 308 px wide, and
        // 110*0.9444 gives a height of about 291 px.
        butt.crView(buttons[0], "Set", 24, Color.WHITE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, rel_6(set_dim), rel_6(set_dim* 0.9444f), 0, 100, 0, 0, true);
        clickListener_6(buttons[0]);   
        
        butt.crView(buttons[1], rel_6(34), rel_6(33), 0, 45, 0, 0, true);
        clickListener_6(buttons[1]);
        
        butt.crView(buttons[2], "More", 19, Color.WHITE, Gravity.CENTER, rel_6(butt_dim), rel_6(butt_dim*0.425f), 14, 0, 0, 13, true);
        clickListener_6(buttons[2]); 
        
        butt.crView(buttons[3], "Settings", 19, Color.WHITE, Gravity.CENTER, rel_6(butt_dim), rel_6(butt_dim*0.425f), 0, 0, 14, 13, true);
        clickListener_6(buttons[3]); 
        
        // Starts the network check and ad loading last, once every view they touch has been found.
        runads_6();
	}
	
	
	
    
	
	 
	 /**
	  * A touch listener is used instead of a click listener, so each action fires on ACTION_DOWN,
	  * as soon as the finger lands. Returning false leaves the event to the view's own handling.
	  */
	 void clickListener_6(View button){
	    	button.setOnTouchListener(new View.OnTouchListener() {
			
				@SuppressWarnings("deprecation")
				public boolean onTouch(View v, MotionEvent event) {
					
					switch (event.getAction()) {
	                
	                case MotionEvent.ACTION_DOWN:
	                	
	                	// The animation runs for every id, including ones the switch below does
	                	// not handle.
	                	clickAnim_6(v);
	                	
	                	switch(v.getId()){	                	
	                	
		                	case R.id.set_6:
		                		
		                		// Tries three pickers in turn: first the picker preset to the
		                		// LW_android_6 service, then the generic live wallpaper chooser
		                		// with a hint toast, then a device-specific action. A final toast
		                		// reports when none resolves.
		                		Intent i = new Intent();
		                		try{
		                			
		                		    i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		                		    // The package and canonical class name of LW_android_6 form
		                		    // the component the picker should preselect.
		                		    String p = LW_android_6.class.getPackage().getName();
		                		    String c =  LW_android_6.class.getCanonicalName();
		                		     i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(p, c));		                		  
		                		     startActivityForResult(i, 0);
		                		    
		                		}
		                		catch(ActivityNotFoundException ae){
		                		
		                			try {
		                				
		                				 Intent i1 = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		                		    	 startActivityForResult(i1, 0);
		                		    	 // This toast appears only after the chooser has started,
		                		    	 // since startActivityForResult throws before reaching it
		                		    	 // when no chooser exists.
		                		    	 Toast.makeText(getApplicationContext(), "Choose "+getString(R.string.app_name)+" from list", Toast.LENGTH_LONG).show();
		                		    
		                			}
		                			catch(ActivityNotFoundException ae1){
		                				
		                				try{
		                					Intent i1 = new Intent();
		                					 i1.setAction("com.bn.nook.CHANGE_WALLPAPER");
		                				     startActivityForResult(i1, 0);
		                				}
		                				catch(ActivityNotFoundException ae2){
		                					Toast.makeText(getApplicationContext(), "No live wallpaper picker", Toast.LENGTH_LONG).show();
		                				}
		                		    
		                			}
		                    
		                    }	
		                break;
		                
	                    case R.id.share_6:
	                    						
						 // Shares a plain-text store link built from the runtime package name, so
						 // the link follows the installed app's id.
						 Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		                 shareIntent.setType("text/plain");
		                 String shareBody = "https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
		                 shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		                 startActivity(Intent.createChooser(shareIntent, "Share..."));		      
	                    
	                	break;
	                    	
	
	                    case R.id.settings_6:
									
						 Intent intent = new Intent();
						intent.setClass(getApplicationContext(), Preference_6.class);
						startActivity(intent);
	    		
	                	break;
	                	
	                	
	                    case R.id.more_6:						
						
	                    	// matches(" ") is true only when the stored name is exactly one space;
	                    	// in that case only a connectivity toast is shown and no store page
	                    	// opens.
	                    	if(prefs.getStoreName().matches(" ")) 
							  	 {
							  		 Toast.makeText(getApplicationContext(), "No internet,try again", Toast.LENGTH_LONG).show();
							  	 }
							  	 else{				  		 	  
							  	 try{
							  		 // Opens the store app's publisher search. If no app handles
							  		 // the market scheme, the catch falls back to the developer
							  		 // web page through openBrowser_6.
							  		 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + prefs.getStoreName())));
							  	 }
							  	 catch(ActivityNotFoundException e) {
							  		openBrowser_6(Begini_6.this, "https://play.google.com/store/apps/developer?id="+prefs.getStoreName());
							  	 } 
							  	 
							  	 }
	    		
	                	break;
	                
	                		                
	                default:break;
	            }            
	            break;
	                
	        default:break;
	        }
			return false; 
		}
	
	    	});
	    }
	    
	    //opens the url in browser       
	    public static void openBrowser_6(Context context, String url) {
	       Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	       // The resolveActivity check makes this do nothing, silently, when no app can view the
	       // URL, instead of throwing ActivityNotFoundException.
	       if (browserIntent.resolveActivity(context.getPackageManager()) != null) {       
	         context.startActivity(browserIntent);
	       }
	    }
		
		
		/**
		 * Only delegates to defaultads.
		 */
		void runads_6(){
			
			defaultads();
			   
		   }
		
		
		/**
		 * Returns 0.00145833 × value × screenHeight, which is within rounding of the 2.8/1920
		 * factor in Buttons_6.rel_6. On a 1920 px tall screen, rel_6(350) is about 980 px.
		 */
		float rel_6(float old_values) {
			return  0.00145833f * old_values * screenHeight;
		}
		
		
		/**
		 * Gives press feedback. The down set snaps the scale to 0.75 with zero duration; the up
		 * set starts 51 ms later and snaps it back to 1, so the button shrinks for about 51 ms.
		 * clearAnimation first drops any view animation still attached.
		 */
		void clickAnim_6(View but){
			
				but.clearAnimation();
					
				AnimatorSet downUp = new AnimatorSet();
			    
			    AnimatorSet down = new AnimatorSet();
			    
			    
			    
			    AnimatorSet up = new AnimatorSet();
			    
			    
			    down.playTogether(ObjectAnimator.ofFloat(but, "scaleX",0.75f),  ObjectAnimator.ofFloat(but, "scaleY",0.75f));
				down.setDuration(0);
			    
			    
				 up.playTogether(ObjectAnimator.ofFloat(but, "scaleX",1f),  ObjectAnimator.ofFloat(but, "scaleY",1f));
				 up.setDuration(0);
				 up.setStartDelay(51);
			    
				
				downUp.playSequentially(down, up);
				downUp.start();
			
			  }
		
		/**
		 * Hides the ads while the rating screen is on top; onActivityResult restores them. The
		 * container goes GONE, while adView only goes INVISIBLE.
		 */
		void setInvisible(){
	    	if(container!=null)
	    		container.setVisibility(View.GONE);
	    	if(adView!=null)
	    		adView.setVisibility(View.INVISIBLE);
	    }
	    
	    @Override
		public void onBackPressed() {
	    	
	    	// NrOpen stops growing at 9, and 9 is odd, so once it gets there every later back
	    	// press exits.
	    	if(prefs.getNrOpen()<9)
	          	prefs.setNrOpen(prefs.getNrOpen()+1);
	          
	    	  // Traced: NrOpen 1 becomes 2, which is even, so the rating screen opens (unless
	    	  // Stato is 3) and the activity stays. The next press makes it 3, which is odd, so
	    	  // the activity exits.
	    	  if(prefs.getStato()!=3 && prefs.getNrOpen()%2==0){
	          		  
	          		Intent i1 = new Intent(this, Rate_us_6.class);
	  			    startActivityForResult(i1, 12);
	  			    setInvisible();
	    	  }
	          else{
	          	// Drops background drawables before leaving so their bitmaps can be collected;
	          	// System.gc only requests a collection.
	          	releaseAll();
	          	System.gc();
	        	super.onBackPressed();
	          }    
	     }
		
		/**
		 * Clears the backgrounds of the root layout, the ad views and all four buttons. It runs on
		 * both exit paths: an odd-count back press and a finishing rating result.
		 */
		private void releaseAll(){
	    	
	    	 if(entryback_6!=null)
	          	entryback_6.setBackground(null);
	          if(nativeAdMedia!=null)
	          	nativeAdMedia.setBackground(null);
	          if(callToAction!=null)
	          	callToAction.setBackground(null);
	          if(container!=null)
	          	container.setBackground(null);
	          
	          if(buttons!=null){
	          	for(Button bb: buttons)
	          		bb.setBackground(null);
	          }
	    }
	    
	    @Override
		protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
	    	// Result code 123 from the rating screen (request 12) ends this activity too; any
	    	// other result from that screen puts the ads back.
	    	if(resultCode==123 && requestCode==12){
	    		
	    		releaseAll();
	    		System.gc();
					
				finish();
			} 
	    	else if(requestCode==12){
	    		// Back from the rating screen: the ad shows again as setInvisible found it.
	    		if(container!=null)
	    			container.setVisibility(layoutCount<2?View.INVISIBLE:View.VISIBLE);
	    		if(adView!=null)
	    			adView.setVisibility(View.VISIBLE);
	    	}

			// Always passes the result on, including request 0 from the wallpaper pickers, which
			// gets no handling here.
			super.onActivityResult(requestCode, resultCode, data);
		}
				
		
		/**
		 * Runs once, from onCreate. It resets the site and picture flags in prefs, starts netcheck
		 * on a status URL, then requests a native ad. The listener fills the ad views on success
		 * or falls back to adView on error.
		 */
		private void defaultads() {
			
			prefs.setSiteState(false);
			prefs.setPicState(false);
			
	  	    netcheck.execute("http://status-page.example/");
	  	    
	  	   nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
		   nativeAd.setAdListener(new AdListener() {
	            @Override
	            public void onError(Ad ad, AdError error) {
	                // Ad error callback
	            	AdRequest request = new AdRequest.Builder().build();
	            	// Fallback path: the native express view gets a default request, while the
	            	// native container stays invisible.
	            	adView.loadAd(request);
	            	
	            }

	            @Override
	            public void onAdLoaded(Ad ad) {
	                // Ad loaded callback
	            	
	            	if (ad == null || ad != nativeAd) {
	                    // Ignores callbacks for any ad other than the current nativeAd.
	                    return;
	                }
	            	
	            	// Title and call-to-action text sizes go through crView's rel_6 scaling. The
	            	// title width rel_6(338) is pre-scaled, and its height wraps the content.
	            	if(adText!=null)
	                	butt.crView( adText, "" + nativeAd.getAdTitle(), 21, Color.parseColor("#0e6368"), rel_6(338), LinearLayout.LayoutParams.WRAP_CONTENT, 0, 2.5f , 0, 0,true);
	                
	            	if(callToAction!=null)
	                	butt.crView(callToAction, "  " + nativeAd.getAdCallToAction() + "  ", 15, Color.parseColor("#0e6368"), Gravity.CENTER, LinearLayout.LayoutParams.WRAP_CONTENT, rel_6(30), 0, 0, 5, 5, true);
	                
                	if(nativeAdMedia!=null)
	                    NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), nativeAdMedia);

	                // Register the ad container; the media and call-to-action views are the clickable ones
	                List<View> clickableViews = new ArrayList<View>();
	                clickableViews.add(nativeAdMedia);
	                clickableViews.add(callToAction);
	                nativeAd.registerViewForInteraction(container, clickableViews);
	                // Add adChoices icon
	                adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container_hyrja);
	                // The cast assumes the choices container sits in a RelativeLayout. Its
	                // margins, rel_6(3), come to about 8 px on a 1920 px tall screen.
	                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adChoicesContainer.getLayoutParams();
	                lp.bottomMargin = (int) rel_6(3);
	                lp.leftMargin = (int) rel_6(3);
	                adChoicesContainer.setLayoutParams(lp);
	                AdChoicesView adChoicesView = new AdChoicesView(Begini_6.this, nativeAd, true);
	                adChoicesContainer.addView(adChoicesView);
	                
	                
	                
	                // The container height depends on the rendered title, so it is set from the
	                // layout callback as rel_6(243) plus the title height. For example, 680 + 100
	                // = 780 px on a 1920 px screen with a 100 px title. The first two passes
	                // resize the container and media view; later passes only make the container
	                // visible.
	                if(adText!=null)
	                	adText.setOnLayoutListener(new MisTextView_6.OnLayoutListener(){
	                		
	                		
	                	     public void onLayouted(TextView view){
	                	    	 
	                	    	if(layoutCount<2){
	                	    	 
	                	    	 int cont_size_6 = ((int)rel_6( 243 ))+view.getHeight();
	                	    	 
	                	    	 butt.crView( container, rel_6( 350 ), cont_size_6, 0, 70, 0, 0, true);
	                	    	   
			                	 butt.crView( nativeAdMedia, RelativeLayout.LayoutParams.MATCH_PARENT, rel_6( 183 ), 6, 7, 6, 0, true);
			                	 
	                	    	 layoutCount++;
			                 } 
	                	    	else 
	                	    		container.setVisibility(View.VISIBLE);
			                	
	                	     }
	                	});
	                
	                
	            }

	            @Override
	            public void onAdClicked(Ad ad) {
	                // Ad clicked callback
	            	
	            }

	            @Override
	            public void onLoggingImpression(Ad ad) {
	                // Ad impression logged callback
	            }
	        });

		   // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media.
		   nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	        
	 }
	
}
