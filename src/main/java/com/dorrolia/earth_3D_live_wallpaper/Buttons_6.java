/*
 * Sizes and places views in proportion to screen height. start records the height; each crView
 * overload then writes the width and height as given, scales the four margins (and the text size,
 * where there is text) with rel_6, and can hide the view. Most overloads expect RelativeLayout
 * params, and one expects LinearLayout params. One ImageView overload also loads an asset bitmap
 * through Universal Image Loader at a fixed size and stretches the view with scale factors.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class Buttons_6 extends ContextWrapper{

	
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Zero until start runs. Because rel_6 multiplies by it, margins and text sizes come out 0 if
	 * crView is called before start.
	 */
	private int screenHeight;
	
	public Buttons_6(Context base) {
		super(base);
		
	}
	
	public void start(){
		this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * sizex and sizey are used as pixels and only truncated to int, so callers pass them already
	 * scaled or as WRAP_CONTENT or MATCH_PARENT. The margins are scaled here, and the text is set
	 * before the layout params.
	 */
	public void crView( Button b,String text, float textsize, int color, int gravity, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom, boolean visible) {
		
		setText_6(b, rel_6(textsize), color, text, gravity);

		// The cast throws ClassCastException unless the view's parent supplied RelativeLayout
		// params.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp);  
		
		// Passing true leaves visibility untouched, so a view that is already hidden is not shown
		// again.
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
		
	}
	
	public void crView(Button b, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom,boolean visible) {
	
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp); 
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Accepts any view type; it is used for layouts such as the ad container.
	 */
	public void crView(View b, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom, boolean visible) {
		
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp); 
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
	}
	
    /**
     * Always centers the text, since no gravity is passed.
     */
    public void crView(TextView b, String text, float textsize, int color, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom,boolean visible) {
		
		setText_6(b, rel_6(textsize), color, text, Gravity.CENTER);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp); 
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
		
	}
    
    /**
     * Unlike the other text overloads, this one applies the layout params first and sets the text
     * last, using the given gravity.
     */
    public void crView(TextView b, String text, float textsize, int color,int gravity, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom,boolean visible) {
		
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp); 
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
		
		setText_6(b, rel_6(textsize), color, text, gravity);
	}
	
	
	public void crView(TextView b,float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom,boolean visible) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp);
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
	}
	
	
	public void crView(ImageView b, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom,boolean visible) {
		
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp);
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Decodes the asset named by png to initSizex×initSizey, then scales the view toward the
	 * target size. For example, initSizex 200 with scaletox 100 gives scaleX 0.5. tx and ty are
	 * raw pixel translations and are not passed through rel_6.
	 */
	public void crView(final ImageView img, String png, float initSizex, float initSizey, float scaletox, float scaletoy, float tx, float ty, boolean visible) {
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();	
		lp.width=(int)initSizex;
		lp.height=(int)initSizey;
		img.setLayoutParams(lp); 
		img.setImageBitmap(getScaledBitmap(png, initSizex, initSizey, false));
		img.setScaleX(scaletox/initSizex);
		img.setScaleY(scaletoy/initSizey);
		
		img.setTranslationX( tx );
		img.setTranslationY( ty );
		
		if(visible==false){
			img.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Chosen by the extra boolean argument. It casts to LinearLayout params, so the parent must be
	 * a LinearLayout.
	 */
	public void crView(ImageView b, float sizex, float sizey, float mrgleft,float mrgtop, float mrgright,float mrgbottom,boolean visible, boolean forLinearLayout) {
		
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();	
		lp.width=(int)sizex;
		lp.height=(int)sizey; 
		lp.topMargin = (int) rel_6(mrgtop);
		lp.leftMargin=(int) rel_6(mrgleft);
		lp.rightMargin=(int) rel_6(mrgright);		
		lp.bottomMargin = (int)rel_6(mrgbottom);
		b.setLayoutParams(lp);
		
		if(visible==false){
			b.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Each call destroys and re-initialises the shared ImageLoader singleton with a fresh
	 * configuration. It then decodes the asset synchronously on the calling thread, through the
	 * assets scheme, fitted to desW×desH.
	 */
	Bitmap getScaledBitmap(String resourceid, float desW, float desH, boolean rotate) {
    	
    	if(ImageLoader.getInstance().isInited()){
			ImageLoader.getInstance().destroy();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
	                                                .memoryCacheSize(200 * 1024)
	                                                .memoryCacheSizePercentage(13).build();
		
		imageLoader.init(configuration);
		
		ImageSize targetSize = new ImageSize((int)desW, (int)desH); // result Bitmap will be fit to this size
		DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();

		return imageLoader.loadImageSync("assets://"+resourceid, targetSize, options);
		
		      
	}
	
	
	
	@SuppressWarnings("deprecation")
	void setText_6(TextView text, float size, int color, String string, int gravity){
			
			Typeface typface_6 = Typeface.create("sans-serif-light", Typeface.NORMAL);
			// The size is taken in raw pixels because callers pass it through rel_6 first; for
			// example, 24 on a 1920 px tall screen becomes 67.2 px.
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			text.setText(string);
	        text.setTextColor(color);
	        text.setGravity(gravity);
	        
	        
	        text.setTypeface(typface_6, Typeface.NORMAL);
		}
	
	
	
	 /**
	  * Returns 2.8 × value × screenHeight / 1920. At a height of 1280, rel_6(100) is 186.67, which
	  * callers truncate to 186.
	  */
	 float rel_6(float old_values) {
		 return (2.8f * old_values * screenHeight) / 1920;
	 }
	 
}
