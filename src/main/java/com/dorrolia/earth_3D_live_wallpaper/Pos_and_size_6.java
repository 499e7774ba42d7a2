/*
 * Full-screen settings screen where the user drags the earth and clock images and resizes them
 * with plus and minus buttons. onCreate reads saved centres (fractions of screen width and height)
 * and sizes (fractions of screen height) from PrefClass_6 and turns them into view translations.
 * It also builds the buttons through Buttons_6 and loads the chosen background from assets at
 * screen size. One touch listener handles every view: it drags by tracking the finger's offset,
 * zooms by view scale, and on Set or Reset writes prefs, raises static flags in Preference_6 and
 * closes the screen.
 */
package com.dorrolia.earth_3D_live_wallpaper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class Pos_and_size_6 extends Activity {

    private ImageView earth_6;
    private ImageView clock_6;

    /**
     * Display size in pixels, filled in onCreate before anything that scales by it.
     */
    private float screenHeight, screenWidth;
    private RelativeLayout rel;

    /**
     * Set on ACTION_DOWN on an image and cleared on ACTION_UP; ACTION_MOVE drags whichever image
     * has its flag set.
     */
    private boolean move_earth_6 = false, move_clock_6 = false;
    /**
     * dx/dy hold the finger-to-translation offset from the grab, tx/ty the starting translation,
     * and init size the unscaled view edge in pixels.
     */
    private float dx_earth_6, dy_earth_6, tx_earth_6, ty_earth_6, init_earth_size_6;
    private float dx_clock_6, dy_clock_6, tx_clock_6, ty_clock_6, init_clock_size_6;
    /**
     * Current sizes as a fraction of screen height, changed by the zoom buttons and saved by Set.
     */
    private float earthSize_6, clockSize_6;

    private boolean landscape_6; //se landscape:true

    private int ind;
    private PrefClass_6 prefs;
    private DisplayMetrics metrics = new DisplayMetrics();

    private Buttons_6 butt = new Buttons_6(this);
    /**
     * All eight slots are filled in onCreate; onBackPressed depends on that.
     */
    private Button[] buttons = new Button[8]; //per scalare dimensione Terra e per salvare la posizione


    /**
     * Asset names for the background; the saved index from getBackInd must lie in 0..12 or the
     * array lookup throws.
     */
    private String[] backgr_6 = {
            "bgn1_6.jpg",
            "bgn2_6.jpg",
            "bgn3_6.jpg",
            "bgn4_6.jpg",
            "bgn5_6.jpg",
            "bgn6_6.jpg",
            "bgn7_6.jpg",
            "bgn8_6.jpg",
            "bgn9_6.jpg",
            "bgn10_6.jpg",
            "bgn11_6.jpg",
            "bgn12_6.jpg",
            "bgn13_6.jpg"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pos_and_size_6);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Must run before screenHeight and screenWidth are read, since every size and position
        // below is derived from them.
        wm.getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        butt.start();

        // A square screen counts as landscape.
        landscape_6 = screenWidth >= screenHeight;

        prefs = new PrefClass_6(this);
        prefs.start();
        ind = prefs.getBackInd();


        rel = (RelativeLayout) findViewById(R.id.p_and_s_layout_6);
        // Background is decoded at exactly screen size from the asset chosen in the settings.
        rel.setBackground(new BitmapDrawable(getResources(), getScaledBitmap(backgr_6[ind], screenWidth, screenHeight)));

        earth_6 = (ImageView) findViewById(R.id.pos_earth_6); //foreground image (earth or other)
        clock_6 = (ImageView) findViewById(R.id.pos_clock_6); //foreground image (earth or other)

        earthSize_6 = prefs.getEarthSize();
        clockSize_6 = prefs.getClockSize();


        // Fixed layout sizes of 35% and 15% of screen height. Zoom is applied on top as view
        // scale, so the layout size never changes.
        init_earth_size_6 = screenHeight * 0.35f;
        init_clock_size_6 = screenHeight * 0.15f;

        // Converts the saved centre into a top-left translation. On a 1080x1920 screen the earth
        // edge is 672; a centre of 0.5 gives 540 - 336 = 204. Set reverses this: (204 + 336) /
        // 1080 = 0.5.
        tx_earth_6 = (prefs.getEarthPositionX() * screenWidth) - init_earth_size_6 * 0.5f;
        ty_earth_6 = (prefs.getEarthPositionY() * screenHeight) - init_earth_size_6 * 0.5f;

        tx_clock_6 = (prefs.getClockPositionX() * screenWidth) - init_clock_size_6 * 0.5f;
        ty_clock_6 = (prefs.getClockPositionY() * screenHeight) - init_clock_size_6 * 0.5f;

        //buttons:
        buttons[0] = (Button) findViewById(R.id.set_position_6); //save the position
        buttons[1] = (Button) findViewById(R.id.reset_default_6);

        buttons[2] = (Button) findViewById(R.id.earthSizeBut_6);
        buttons[2].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        buttons[7] = (Button) findViewById(R.id.clockSizeBut_6);
        buttons[7].setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        buttons[3] = (Button) findViewById(R.id.zin_earth_6);
        buttons[4] = (Button) findViewById(R.id.zout_earth_6);
        buttons[5] = (Button) findViewById(R.id.zin_clock_6);
        buttons[6] = (Button) findViewById(R.id.zout_clock_6);

        //set and reset default:
        butt.crView(buttons[0], "Set", 25, Color.WHITE, Gravity.CENTER,
                scaleToScreen(180), scaleToScreen(40), 0, 0, 0, 10, true);
        // Every button and both images share the single touch listener built in clickListener_6.
        clickListener_6(buttons[0]);
        butt.crView(buttons[1], "Reset default", 25, Color.WHITE, Gravity.CENTER,
                scaleToScreen(180), scaleToScreen(40), 0, 0, 0, 10, true);
        clickListener_6(buttons[1]);

        //zoom text:
        butt.crView(buttons[2], "Earth size", 18, Color.WHITE, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                scaleToScreen(landscape_6 ? 220 : 120), scaleToScreen(landscape_6 ? 120 : 70),
                0, 0, 0, 0, true);
        butt.crView(buttons[7], "Clock size", 18, Color.WHITE, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                scaleToScreen(landscape_6 ? 220 : 120), scaleToScreen(landscape_6 ? 120 : 70),
                0, 0, 0, 0, true);

        //Minus and plus buttons:
        if (!landscape_6) {
            // Portrait uses 35-unit zoom buttons and landscape 70-unit ones, both passed through
            // scaleToScreen.
            butt.crView(buttons[3], scaleToScreen(35), scaleToScreen(35), 20, 30, 0, 0, true);
            clickListener_6(buttons[3]);
            butt.crView(buttons[4], scaleToScreen(35), scaleToScreen(35), 10, 30, 0, 0, true);
            clickListener_6(buttons[4]);
            butt.crView(buttons[5], scaleToScreen(35), scaleToScreen(35), 0, 30, 5, 0, true);
            clickListener_6(buttons[5]);
            butt.crView(buttons[6], scaleToScreen(35), scaleToScreen(35), 5, 30, 20, 0, true);
            clickListener_6(buttons[6]);
        } else {
            butt.crView(buttons[3], scaleToScreen(70), scaleToScreen(70), 30, 45, 0, 0, true);
            clickListener_6(buttons[3]);
            butt.crView(buttons[4], scaleToScreen(70), scaleToScreen(70), 20, 45, 0, 0, true);
            clickListener_6(buttons[4]);
            butt.crView(buttons[5], scaleToScreen(70), scaleToScreen(70), 0, 45, 10, 0, true);
            clickListener_6(buttons[5]);
            butt.crView(buttons[6], scaleToScreen(70), scaleToScreen(70), 10, 45, 30, 0, true);
            clickListener_6(buttons[6]);
        }

        // The earth view gets its unscaled edge init_earth_size_6 and its saved pixel size
        // earthSize_6 * screenHeight. The zoom handlers derive scale from the ratio of the same
        // two values.
        butt.crView(earth_6, "fototoka_6.png", init_earth_size_6, init_earth_size_6,
                earthSize_6 * screenHeight, earthSize_6 * screenHeight, tx_earth_6, ty_earth_6, true);
        clickListener_6(earth_6);

        butt.crView(clock_6, "image_ora_6.png", init_clock_size_6, init_clock_size_6,
                clockSize_6 * screenHeight, clockSize_6 * screenHeight, tx_clock_6, ty_clock_6, true);
        clickListener_6(clock_6);


    }

    /**
     * Maps a size given for a 1920-pixel-high screen, with a factor of 2.8: 40 becomes 112 px at
     * 1920 and about 74.7 px at 1280.
     */
    float scaleToScreen(float old_values) {
        return old_values * 2.8f * screenHeight / 1920;
    }

    /**
     * The action is chosen by view id on ACTION_DOWN only; MOVE and UP act on the shared drag
     * flags.
     */
    void clickListener_6(View button) {

        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switch (v.getId()) {
                            case R.id.set_position_6:
                                clickAnimation_6(v);

                                // Stores the centre as a fraction of screen size: translation plus
                                // half the unscaled width. Scale pivots on the centre by default,
                                // so zooming does not shift the saved point.
                                prefs.setEarthPositionX((earth_6.getTranslationX()
                                        + earth_6.getWidth() * 0.5f) / screenWidth); //centro
                                prefs.setEarthPositionY((earth_6.getTranslationY()
                                        + earth_6.getHeight() * 0.5f) / screenHeight);//centro
                                prefs.setEarthSize(earthSize_6);

                                prefs.setClockPositionX((clock_6.getTranslationX()
                                        + clock_6.getWidth() * 0.5f) / screenWidth);
                                prefs.setClockPositionY((clock_6.getTranslationY()
                                        + clock_6.getHeight() * 0.5f) / screenHeight);
                                prefs.setClockSize(clockSize_6);

                                // The flags are raised only after every pref is written, so a
                                // reader that sees them gets the new values.
                                Preference_6.globeUpdate = true;
                                Preference_6.newSettings_6 = true;
                                finish();
                                break;
                            case R.id.reset_default_6:
                                clickAnimation_6(v);

                                // Writes the defaults straight to prefs; the on-screen positions
                                // are not touched because the screen closes right away.
                                prefs.reset(); //salvo default nelle preferenze

                                Preference_6.newSettings_6 = true;
                                Preference_6.globeUpdate = true;
                                finish();
                                break;
                            case R.id.zin_earth_6:
                                //azione su tasto zoom +
                                clickAnimation_6(v);
                                // The check comes before the step, so the size can reach about
                                // 1.25 at most and, below, fall to about 0.15 at least, within
                                // float rounding.
                                if (earthSize_6 <= 1.2f) earthSize_6 += 0.05f;
                                if (earth_6 != null) {
                                    // Scale is the target pixel size over the unscaled edge. With
                                    // init at 0.35 of height, a size of 0.35 gives scale 1 and
                                    // 0.70 gives 2.
                                    earth_6.setScaleX(earthSize_6 * screenHeight / init_earth_size_6);
                                    earth_6.setScaleY(earthSize_6 * screenHeight / init_earth_size_6);
                                }
                                break;
                            case R.id.zout_earth_6:
                                //azione su tasto zoom -
                                clickAnimation_6(v);
                                if (earthSize_6 >= 0.2f) earthSize_6 -= 0.05f;
                                if (earth_6 != null) {
                                    earth_6.setScaleX(earthSize_6 * screenHeight / init_earth_size_6);
                                    earth_6.setScaleY(earthSize_6 * screenHeight / init_earth_size_6);
                                }
                                break;
                            case R.id.zin_clock_6:
                                //azione su tasto zoom +
                                clickAnimation_6(v);
                                // Clock steps are 0.02, bounded the same way at about 0.52 and
                                // 0.08. Scale is clockSize / 0.15.
                                if (clockSize_6 <= 0.5f) clockSize_6 += 0.02f;
                                if (clock_6 != null) {
                                    clock_6.setScaleX(clockSize_6 * screenHeight / init_clock_size_6);
                                    clock_6.setScaleY(clockSize_6 * screenHeight / init_clock_size_6);
                                }
                                break;
                            case R.id.zout_clock_6:
                                //azione su tasto zoom -
                                clickAnimation_6(v);
                                if (clockSize_6 >= 0.1f) clockSize_6 -= 0.02f;
                                if (clock_6 != null) {
                                    clock_6.setScaleX(clockSize_6 * screenHeight / init_clock_size_6);
                                    clock_6.setScaleY(clockSize_6 * screenHeight / init_clock_size_6);
                                }
                                break;
                            case R.id.pos_earth_6:
                                //movimento della view
                                move_earth_6 = true;
                                // Stores where the finger grabbed the image relative to its
                                // translation, so the image does not jump to put its corner under
                                // the finger.
                                dx_earth_6 = event.getRawX() - earth_6.getTranslationX();
                                dy_earth_6 = event.getRawY() - earth_6.getTranslationY();
                                break;
                            case R.id.pos_clock_6:
                                //movimento della view
                                move_clock_6 = true;
                                dx_clock_6 = event.getRawX() - clock_6.getTranslationX();
                                dy_clock_6 = event.getRawY() - clock_6.getTranslationY();
                                break;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Uses raw screen coordinates, which do not shift as the view itself
                        // moves.
                        if (move_earth_6) {
                            earth_6.setTranslationX(event.getRawX() - dx_earth_6);
                            earth_6.setTranslationY(event.getRawY() - dy_earth_6);
                        }
                        if (move_clock_6) {
                            clock_6.setTranslationX(event.getRawX() - dx_clock_6);
                            clock_6.setTranslationY(event.getRawY() - dy_clock_6);
                        }
                        break;
                    // Any release ends both drags, whichever view received it.
                    case MotionEvent.ACTION_UP:
                        //movimento della view
                        move_earth_6 = false;
                        move_clock_6 = false;
                        break;
                }
                // Consuming every event, not just DOWN, is needed to keep getting MOVE and UP for
                // the same gesture.
                return true;
            }
        });
    }

    /**
     * Visual press feedback: it snaps to 75% scale at once, then back to full size after 50 ms.
     */
    void clickAnimation_6(View but) {
        but.clearAnimation();
        AnimatorSet downUp = new AnimatorSet();
        AnimatorSet down = new AnimatorSet();
        AnimatorSet up = new AnimatorSet();
        down.playTogether(
                ObjectAnimator.ofFloat(but, "scaleX", 0.75f),
                ObjectAnimator.ofFloat(but, "scaleY", 0.75f)
        );
        down.setDuration(0);

        up.playTogether(
                ObjectAnimator.ofFloat(but, "scaleX", 1f),
                ObjectAnimator.ofFloat(but, "scaleY", 1f)
        );
        up.setDuration(0);
        up.setStartDelay(50);
        downUp.playSequentially(down, up);
        downUp.start();
    }

    /**
     * Synchronous load of a bundled asset, downsampled to about desW x desH.
     */
    Bitmap getScaledBitmap(String resourceid, float desW, float desH) {

        // The singleton may still hold NetCheck's config, so it is destroyed and rebuilt here with
        // the application context.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheSize(200 * 1024)
                .memoryCacheSizePercentage(13)
                .build();

        imageLoader.init(config);


        //creo un bound con la dimensioni desiderata
        ImageSize targetSize = new ImageSize((int) desW, (int) desH);

        // load image synchronously:
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // Blocks the calling thread; here that is the UI thread during onCreate.
        return imageLoader.loadImageSync("assets://" + resourceid, targetSize, options);


    }

    @Override
    public void onBackPressed() {
        //cleaning:
        earth_6.setImageDrawable(null);
        // Dropping the image and background references before leaving lets their bitmaps be freed
        // sooner.
        clock_6.setImageDrawable(null);
        rel.setBackground(null);
        // Safe only because onCreate filled all eight slots; an empty slot would throw here.
        for (Button bn : buttons) bn.setBackground(null);

        // Only a hint to the runtime to collect; it does not free memory by itself.
        System.gc();
        super.onBackPressed();

    }


}
