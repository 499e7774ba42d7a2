/*
 * Lets the user choose among no sound, melody 1 and melody 2, shown as three buttons built by
 * ButtonBuilder under a title. The stored melodyPreference (0, 1 or 2) decides which button starts
 * highlighted. Each tap writes its value and highlights only that button. It also raises
 * AppSettings.settingsChanged for code elsewhere to react to.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

@Suppress("NAME_SHADOWING", "SamePunctuation")
class MusicMenu : Activity() {

    private var screenHeight = 0f
    private var screenWidth = 0f

    private lateinit var buttons: ButtonBuilder

    private lateinit var preferences: AppSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.musicmenu)

        // Pixel screen size must be read before the first scaleDp call below.
        screenHeight = resources.displayMetrics.heightPixels.toFloat()
        screenWidth = resources.displayMetrics.widthPixels.toFloat()

        preferences = AppSettings.getInstance(applicationContext)
        buttons = ButtonBuilder(this)

        val layout: RelativeLayout = findViewById(R.id.musicMenu)

        // Landscape uses a scaled 575 units, portrait 87% of the screen width.
        layout.layoutParams = layout.layoutParams.apply {
            height = scaleDp(250f).toInt()
            width = (if (screenWidth > screenHeight) scaleDp(575f) else 0.87f * screenWidth).toInt()
        }

        val titleView =
            BackgroundViewFactory(this).create(layout, "Music") { finish() }

        val itemsLayout = RelativeLayout(this).apply  {
            layoutParams = (RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply   {
                addRule(RelativeLayout.BELOW,titleView.id)
                topMargin = scaleDp(20f).toInt()

            })
            id = View.generateViewId()

        }
        layout.addView(itemsLayout)


//################################################################

        val noSound: View = buttons.buildButton(
            buttons.X, itemsLayout, buttons.Y,
            topMargin = 10f,
            background = preferences.melodyPreference.value == 0,
            paddings = intArrayOf(buttons.paddingLeft, 0, buttons.paddingRight, 0),
            top = "  No sound", onClickCallback = NoSoundNoOp.instance)



        val melody1btn: View = buttons.buildButton(buttons.X, itemsLayout, buttons.Y,
            top = "  Melody 1", background = (preferences.melodyPreference
                .value == 1),onClickCallback = MelodyOneNoOp.instance)



        val melody2btn: View = buttons.buildButton(buttons.X, itemsLayout, buttons.Y,
            top = "  Melody 2", background = (preferences
                .melodyPreference
                .value == 2),onClickCallback = MelodyTwoNoOp.instance)


        // Listeners are attached only after all three buttons exist, because each one updates the
        // other two by id.
        noSound.setOnClickListener(

            object : View.OnClickListener {
                override fun onClick(v: View) {

                    // Writes the preference before updating the highlight, so the stored value and
                    // the display agree after each tap.
                    preferences
                        .melodyPreference
                        .value = 0


                    buttons.setSelected(noSound.id, true)
                    buttons.setSelected(melody1btn.id, false)
                    buttons.setSelected(melody2btn.id, false)
                    AppSettings.settingsChanged = true

                }
            })

        melody1btn.setOnClickListener(

            object : View.OnClickListener {
                override fun onClick(v: View) {

                    preferences
                        .melodyPreference
                        .value = 1

                    buttons.setSelected(noSound.id, false)
                    buttons.setSelected(melody1btn.id, true)
                    buttons.setSelected(melody2btn.id, false)
                    AppSettings.settingsChanged = true
                }
            }
        )

        melody2btn.setOnClickListener(

            object : View.OnClickListener {
                override fun onClick(v: View) {

                    preferences
                        .melodyPreference
                        .value = 2

                    buttons.setSelected(noSound.id, false)
                    buttons.setSelected(melody1btn.id, false)
                    buttons.setSelected(melody2btn.id, true)
                    AppSettings.settingsChanged = true
                }
            }
        )
    }
    private fun scaleDp(value: Float): Float {
        val scale: Float = if (screenHeight / screenWidth > 2.056f) {
            (value * 0.001458333f) * screenHeight * (3.056f - screenHeight / screenWidth)
        } else {
            (value * 0.001458333f) * screenHeight
        }
        return scale
    }
}
