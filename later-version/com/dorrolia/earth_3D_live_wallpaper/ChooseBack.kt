/*
 * Lets the user step through 13 background previews, asset paths backs/0 to backs/12, and save one
 * of them. onCreate sizes the container from the screen metrics, then adds the background view, a
 * row holding the left arrow, the preview and the right arrow, and a Set button below that row.
 * index starts from the stored choice, and each arrow moves it around the ring and reloads the
 * preview through loadImage. Set stores the index and raises AppSettings.backgroundChanged before
 * finishing.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.Rotate

class ChooseBack : Activity() {

    private lateinit var settings : AppSettings
    private var index = 0
    private var screenHeight = 0f
    private var screenWidth = 0f
    private var landscape = false
    private lateinit var buttons : ButtonBuilder

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.background)

        settings = AppSettings[applicationContext]
        index = settings.backgroundChoice().getIndex()
        val userMetrics = resources.displayMetrics
        screenHeight = userMetrics.heightPixels.toFloat()
        screenWidth = userMetrics.widthPixels.toFloat()
        // A square screen counts as landscape.
        landscape = screenWidth >= screenHeight
        buttons = ButtonBuilder(this)

        val rlBack = this.findViewById<RelativeLayout>(R.id.background_layout)
        rlBack.layoutParams.apply {

            // For 1080x2160 the ratio is 2.0, which is at most 2.056, so the portrait height is
            // 500*0.001458333*2160 ≈ 1575 px. For 1080x2400 the ratio is ≈2.222, so the result is
            // also multiplied by 3.056-2.222=0.834, giving ≈1460 px; taller screens get a smaller
            // share.
            this.height = toScaledPixels(if(landscape) 365 else 500).toInt()
            this.width = if(landscape) toScaledPixels(600).toInt()
            else (screenWidth * 0.87f).toInt()

            rlBack.layoutParams = this
        }

        // BACKGROUND
        val back = BackgroundViewFactory(this).create(rlBack, "Background", {
            finish() // KILL BACK IMAGE PREVIEW
        })

        val backPressLayout = buttons.addRow(
            rlBack, buttons.rowId(), buttons.rowStyle(),
            alignTop = 25f,
            although = intArrayOf(buttons.belowRule(), back.id, buttons.centerRule(), 0)
        )

        val backLeftArrow = this.buttons.addImage(
            this.buttons.imageId(), backPressLayout,
            width = 36f, height = 36f * 1.6f,
            clickImg = "drawables/arrow.png",
            tap = BackArrowNoOp
        )
        // The same arrow.png is turned 180 so that the left arrow mirrors the right one.
        backLeftArrow.rotation = 180f

        // INITIALIZE PREVIEW
        val imgView = this.buttons.addImage(
            this.buttons.imageId(), backPressLayout,
            width = if(landscape) 300f else 200f, height = if(landscape) 200f else 330f,
            alignStart = 5f,
            backColor = "#ffffff",
            tap = PreviewNoOp
        )

        val backRightArrow = this.buttons.addImage(
            this.buttons.imageId(), backPressLayout,
            width = 36f, height = 36f * 1.6f,
            alignStart = 5f,
            clickImg = "drawables/arrow.png",
            tap = NextArrowNoOp
        )

        loadImage(imgView, "backs/$index")

        backLeftArrow.setOnClickListener {
            // Going left wraps 0 to 12: index is set to 13 and then decremented.
            if (index == 0) index = 13
            index--
            loadImage(imgView, "backs/$index") }

        backRightArrow.setOnClickListener {
            // Going right wraps 12 to 0: the increment reaches 13 and resets, keeping the ring at
            // 0 to 12.
            index++
            if (index == 13) index = 0
            loadImage(imgView, "backs/$index") }

        // View.foreground exists only from API 23, so on older devices the arrows get no ripple.
        if (Build.VERSION.SDK_INT >= 23) {
            backLeftArrow.foreground = this.resources.getDrawable(R.drawable.ripple_gray, this.theme)
            backRightArrow.foreground = this.resources.getDrawable(R.drawable.ripple_gray, this.theme)
        }

        val confirmId = this.buttons.confirmButtonId()

        val confirmStyle = this.buttons.confirmButtonStyle()

        // Only this button saves the index. Leaving through the background callback or the back
        // key discards the browsed index.
        this.buttons.addButton(
            confirmId, rlBack, confirmStyle,
            height = 160f,
            alignBottom = if(landscape) 20f else 30f,
            although = intArrayOf(buttons.belowRule(), backPressLayout.id, buttons.centerRule(), 0),
            text = "Set",
            tS = 20f,
            noRamp = true,
            tap = { // CALLBACK
                settings.backgroundChoice().setIndex(index)
                AppSettings.backgroundChanged = true
                finish()
            }
        )
    }

    //=======
    // SUPPORT
    //=======

    // USE PERCENTAGES FOR SCREEN SIZING
    private fun toScaledPixels(size : Int) =
        (if (screenHeight / screenWidth <= 2.056f ) size * 0.001458333f * screenHeight
        else size * 0.001458333f * screenHeight * (3.056f - screenHeight / screenWidth)).toFloat()

    private fun loadImage(view : View?, fileName : String) {
        // The image is turned -90° when the landscape flag is set, to fit the wider preview.
        val key = AssetImageKey().load(this, fileName)
        // Glide decodes the asset key as a bitmap and loads it into the view asynchronously.
        val requestBuilder: RequestBuilder<Bitmap> = Glide.with(this)
            .asBitmap()
            .load(key)
        val request = requestBuilder.transform(Rotate(if (landscape) -90 else 0))
        // The cast throws if the view is null or is not an ImageView.
        request.into(view as ImageView)
    }
}
