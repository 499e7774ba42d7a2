/*
 * Lets the user place and size the globe, and the clock if it is enabled, over the chosen
 * background, then save or reset those values. onCreate reads the screen size and AppSettings and
 * starts an asynchronous Glide load of the background into rootLayout. It then builds one or two
 * EarthModel instances from stored values and adds Reset and Set buttons. The portrait flag
 * chooses which group of stored values is read and written. Both buttons mark the settings dirty
 * and changed before finishing, while going back releases the models without saving anything.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class Appearance: Activity() {

    private lateinit var settings     : AppSettings
    private var portrait         : Boolean = false
    private lateinit var rootLayout   : RelativeLayout
    private lateinit var earth        : EarthModel
    /**
     * Assigned only when showClock is true, so every use below is guarded by that flag; reading it
     * otherwise throws UninitializedPropertyAccessException.
     */
    private lateinit var clock        : EarthModel
    private var showClock        : Boolean = false
    private var screenHeight     : Float = 0f
    private var screenWidth      : Float = 0f

    /**
     * Releases the models before the default back handling finishes the activity; nothing is
     * written to settings, so unsaved moves are dropped. Setting the background to null detaches
     * the loaded BitmapDrawable from the layout.
     */
    override fun onBackPressed() {
        earth.release()
        if (showClock)
            clock.release()

        rootLayout.background = null
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.appearance)

        // Full display size in pixels, passed to both model builders and used as the Glide
        // override size and for the orientation test.
        screenHeight = resources.displayMetrics.let { it.heightPixels.toFloat() }
        screenWidth = resources.displayMetrics.let { it.widthPixels.toFloat() }

        settings = AppSettings.settingsHolder.get(applicationContext)

        // Selects the Portrait or Landscape settings group, the button sizes, the last argument of
        // each setEarthOrClockTypeText call and the background Rotate angle.
        portrait = screenWidth >= screenHeight

        val backgroundIndex: Int = settings.backgroundIndex().get()

        //Load and paint a background selected
        rootLayout = findViewById(R.id.appearanceLayout)
        // rootLayout must be assigned first because imageListener writes its background when the
        // load completes. The path is backs/ plus the index, so index 3 gives backs/3.
        loadBackground("backs/"+backgroundIndex, screenWidth, screenHeight)

        showClock = settings.showClock().get()

        //Settings
        val earthX: Float       = if (portrait) settings.earthXPortrait().get() else settings.earthXLandscape().get()
        val earthY: Float       = if (portrait) settings.earthYPortrait().get() else settings.earthYLandscape().get()
        val earthSize: Float    = if (portrait) settings.earthSizePortrait().get() else settings.earthSizeLandscape().get()

        // The text position is left up when a clock shares the screen and center otherwise;
        // build() receives this activity, rootLayout and the screen size.
        EarthModel.Builder(this@Appearance, rootLayout, screenWidth, screenHeight).run {
            setEarthOrClockType("toka.png")
            setEarthOrClockPosition(earthY, earthSize)
            setEarthOrClockZDepth(earthX, earthX)
            setEarthOrClockTypeText(if (showClock) "left up" else "center",
                    "Earth size", 0.2F,
                            if (portrait) 1.2F else 0.85F)
            earth = build()
        }

        val clockX: Float       = if (portrait) settings.clockXPortrait().get() else settings.clockXLandscape().get()
        val clockY: Float       = if (portrait) settings.clockYPortrait().get() else settings.clockYLandscape().get()
        val clockSize: Float    = if (portrait) settings.clockSizePortrait().get() else settings.clockSizeLandscape().get()

        if (showClock) {
            EarthModel.Builder(this@Appearance, rootLayout, screenWidth, screenHeight).run {
                setEarthOrClockType("ora.png")
                setEarthOrClockPosition(clockY, clockSize)
                // The clock passes its stored X once unchanged and once scaled by 0.3366, so 2.0
                // gives 0.6732; the globe passes the same X twice.
                setEarthOrClockZDepth(clockX, .3366F*clockX)
                setEarthOrClockTypeText("right up",
                        "Clock size", 0.05F,
                            if (portrait) 0.3F else 0.15F)
                clock = build()
            }
        }

        // Reset restores the default appearance values without reading the models, flags the
        // settings as dirty and changed, and closes.
        ButtonBuilder(this@Appearance).run {
            makeChild(rootLayout)
            addButton(parentTop(), rootLayout, parentLeft(),
                    width = if(portrait) 200F else 137F,
                    height = if(portrait) 50F else 40F,
                    margins = if(portrait) 15F else 13F,
                    direction = intArrayOf(startTarget(), 0, leftTarget(), bottomTarget()),
                    text = "Reset",
                    textSize = if(portrait) 25F else 20F,
                    textColor = "#000000",
                    clickable = true,
                    onClick = {
                        settings.resetAppearance()
                        AppSettings.settingsHolder.setDirty(true)
                        AppSettings.settingsChanged = true
                        this@Appearance.finish()
                    })
        }

        ButtonBuilder(this@Appearance).run {
            makeChild(rootLayout)
            addButton(parentTop(), rootLayout, parentRight(),
                    width = if(portrait) 200F else 137F,
                    height = if(portrait) 50F else 40F,
                    margins = if(portrait) 15F else 13F,
                    direction = intArrayOf(startTarget(), 0, rightTarget(), bottomTarget()),
                    text = "Set",
                    textSize = if(portrait) 25F else 20F,
                    textColor = "#000000",
                    clickable = true,
                    onClick = {
                        if (portrait) {
                            // Set copies each model's current X, Y and size into the group chosen
                            // by portrait, then raises the same two flags as Reset and closes.
                            settings.earthXPortrait().set(earth.currentX())
                            settings.earthYPortrait().set(earth.currentY())
                            settings.earthSizePortrait().set(earth.currentSize())

                            if (showClock) {
                                // The clock X is scaled by 2.7336 before saving, so 0.5 is stored
                                // as 1.3668. Clock values are written only when showClock is true,
                                // since clock is otherwise uninitialized.
                                settings.clockXPortrait().set(clock.currentX() * 2.7336F)
                                settings.clockYPortrait().set(clock.currentY())
                                settings.clockSizePortrait().set(clock.currentSize())
                            }
                        } else {
                            settings.earthXLandscape().set(earth.currentX())
                            settings.earthYLandscape().set(earth.currentY())
                            settings.earthSizeLandscape().set(earth.currentSize())

                            if (showClock) {
                                settings.clockXLandscape().set(clock.currentX() * 2.7336F)
                                settings.clockYLandscape().set(clock.currentY())
                                settings.clockSizeLandscape().set(clock.currentSize())
                            }
                        }
                        AppSettings.settingsHolder.setDirty(true)
                        AppSettings.settingsChanged = true
                        this@Appearance.finish()
                    })
        }

    }


    /**
     * Both callbacks return true, which tells Glide the listener has handled the result, so no
     * target callbacks run. On failure the background stays as it was.
     */
    private val imageListener: RequestListener<Bitmap> = object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?,
                                      model: Any?,
                                      target: Target<Bitmap>?,
                                      isFirstResource: Boolean): Boolean {
                return true
            }

            override fun onResourceReady(resource: Bitmap?,
                                         model: Any?,
                                         target: Target<Bitmap>?,
                                         dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean
            {
                // The callback can arrive off the main thread, so the view update is posted to the
                // UI thread.
                runOnUiThread { rootLayout.background = BitmapDrawable(resources, resource) }
                return true
            }
        }

    /**
     * Decodes the asset at the given path through AssetImageLoader, scales it to the requested
     * size and rotates it -90 degrees in portrait. submit() starts the load without a view target,
     * so the bitmap reaches the layout only through imageListener.
     */
    private fun loadBackground(resourcePathString: String, width: Float, height: Float) {

        val job: RequestBuilder<Bitmap> = Glide
                .with(this)
                .asBitmap()
                .load(AssetImageLoader().load(this, resourcePathString))
                .override(width.toInt(), height.toInt())
                .transform(Rotate(if(portrait) -90 else 0))

        job.listener(imageListener).submit()
    }

}
