/*
 * Shows the clock options screen. onCreate reads the display size and sizes the root
 * RelativeLayout from it. It then adds a title row whose action finishes the activity, and under
 * it four checkboxes whose starting states come from AppSettings. The screen size fields must be
 * set before scaleSize runs, because it divides by the width.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

class ClockMenu : Activity() {
    private var screenHeight = 0f
    private var screenWidth = 0f
    private lateinit var settings: AppSettings
    private lateinit var menuBuilder: ButtonBuilder

    // Scales a design size with the screen height, shrinking it on very tall screens
    private fun scaleSize(size: Float): Float =
        if (screenHeight/screenWidth <= 2.056f)
            /**
             * Example: a 1080x2400 screen has a ratio of about 2.22, so the else branch applies
             * 3.056 - 2.22 = 0.83, and 295 becomes 295 * 3.5 * 0.83, about 861 pixels. At a ratio
             * of exactly 2.056 both branches agree, since the factor is then 1.
             */
            size * 0.001458333f * screenHeight
        else
            size * 0.001458333f * screenHeight * (3.056f - screenHeight/screenWidth)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clockmenu)
        screenHeight = resources.displayMetrics.heightPixels.toFloat()
        screenWidth = resources.displayMetrics.widthPixels.toFloat()
        settings = AppSettings.get(applicationContext)
        menuBuilder = ButtonBuilder(this)

        val clockMenu = findViewById<RelativeLayout>(R.id.clockMenu)
        val clockMenuParams = clockMenu.layoutParams

        clockMenuParams.height = scaleSize(295f).toInt()
        // Landscape screens take the scaled design width, while portrait screens take 87% of the
        // screen width, for example 939 pixels on a 1080 wide screen.
        clockMenuParams.width = if (screenWidth > screenHeight) scaleSize(575f).toInt() else (screenWidth*0.87f).toInt()

        // Assigning the params back makes the view apply the new size.
        clockMenu.layoutParams = clockMenuParams

        val titleLayout = BackgroundViewFactory(this).addTitle(clockMenu, "Clock") { finish() }

        val itemsLayout = RelativeLayout(this).apply {
            // The rows are placed below the title by its id, with a top margin of 20 scaled units.
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.BELOW, titleLayout.id); topMargin = scaleSize(20f).toInt() }
            id = View.generateViewId()
        }
        clockMenu.addView(itemsLayout)

        // Only this first row passes gradient colors; the rows after it pass none.
        menuBuilder.addCheckBox(menuBuilder.itemWidth(), itemsLayout, menuBuilder.clockItemHeight(), cornerRadius = 10f, checked = settings.showClock(), colors = intArrayOf(menuBuilder.gradientStartColor(), 0, menuBuilder.gradientEndColor(), 0), text = " Show Clock", onChecked = {})

        menuBuilder.addCheckBox(menuBuilder.itemWidth(), itemsLayout, menuBuilder.clockItemHeight(), text = " Show seconds", checked = settings.showSeconds(), onChecked = {})

        menuBuilder.addCheckBox(menuBuilder.itemWidth(), itemsLayout, menuBuilder.clockItemHeight(), text = " Show AM/PM", checked = settings.showAmPm(), onChecked = {})

        menuBuilder.addCheckBox(menuBuilder.itemWidth(), itemsLayout, menuBuilder.clockItemHeight(), text = " 24h format", checked = settings.use24hFormat(), onChecked = {})
    }
}
