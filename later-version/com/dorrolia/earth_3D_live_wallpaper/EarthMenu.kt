/*
 * Shows the Earth options screen. The root layout is sized from the display, and a title row
 * finishes the activity. Under the title come two checkboxes and a rotation slider, each started
 * from a value in AppSettings. screenHeight and screenWidth are filled before any scaleSize call,
 * because that method divides by the width.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class EarthMenu : Activity() {
    private var screenHeight = 0f
    private var screenWidth = 0f
    private lateinit var settings: AppSettings
    private lateinit var menuBuilder: ButtonBuilder

    // Scales a design size with the screen height, shrinking it on very tall screens
    private fun scaleSize(size: Float): Float =
        if (screenHeight/screenWidth <= 2.056f)
            size * 0.001458333f * screenHeight
        else
            size * 0.001458333f * screenHeight * (3.056f - screenHeight/screenWidth)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.earthmenu)
        screenHeight = resources.displayMetrics.heightPixels.toFloat()
        screenWidth = resources.displayMetrics.widthPixels.toFloat()
        settings = AppSettings.get(applicationContext)
        menuBuilder = ButtonBuilder(this)

        val earthMenu = findViewById<RelativeLayout>(R.id.earthMenu)
        val earthMenuParams = earthMenu.layoutParams
        // The panel height is 250 design units, so on a 1080x1920 screen, with a ratio of 1.78, it
        // is about 250 * 2.8 = 700 pixels.
        earthMenuParams.height = scaleSize(250f).toInt()
        // On a portrait screen 1080 pixels wide, the panel width is 1080 * 0.87, giving 939 pixels
        // after truncation.
        earthMenuParams.width = if (screenWidth > screenHeight) scaleSize(575f).toInt() else (screenWidth*0.87f).toInt()
        earthMenu.layoutParams = earthMenuParams

        val titleLayout = BackgroundViewFactory(this).addTitle(earthMenu, "Earth") { finish() }

        val itemsLayout = RelativeLayout(this).apply {
            // The items container is placed under the title row by the title's id and sits 20
            // scaled units lower.
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.BELOW, titleLayout.id); topMargin = scaleSize(20f).toInt() }
            id = View.generateViewId()
        }
        earthMenu.addView(itemsLayout)

        // prepareLayout runs on the still empty container, before any item is added to it.
        menuBuilder.prepareLayout(itemsLayout)

        // Only the first checkbox passes gradient colors; the next one passes none.
        menuBuilder.addCheckBox(menuBuilder.itemWidth(), itemsLayout, menuBuilder.earthItemHeight(), colors = intArrayOf(menuBuilder.gradientStartColor(), 0, menuBuilder.gradientEndColor(), 0), text = "  Atmosphere", checked = settings.atmosphere(), onChecked = {})

        menuBuilder.addCheckBox(menuBuilder.itemWidth(), itemsLayout, menuBuilder.earthItemHeight(), text = "  Touch control", checked = settings.touchControl(), onChecked = {})

        // The slider starts at the stored rotation fraction.
        menuBuilder.addSlider(itemsLayout, title = "  Rotation", intervals = floatArrayOf(0f, 0.2f), startFraction = settings.rotation())
    }
}
