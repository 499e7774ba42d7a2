package com.dorrolia.earth_3D_live_wallpaper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

@Suppress("NAME_SHADOWING", "SamePunctuation")
class InfoGeneral : Activity() {
    /**
     * Decides between two tap feedbacks: a ripple foreground from API 23, or a short fade from
     * fadeOutView below it.
     */
    private val isApi23OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * Screen height and width in pixels; both stay 0 until onCreate fills them, and scaleDp reads
     * them on every call.
     */
    private var screenHeight = 0f

    private var screenWidth = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.infogeneral)

        // These must be set before buildLayout, because every size it computes comes from scaleDp.
        screenHeight = getResources().getDisplayMetrics().heightPixels.toFloat()
        screenWidth = getResources().getDisplayMetrics().widthPixels.toFloat()

        // build the layout
        buildLayout()
    }

    @SuppressLint("NewApi")
    private fun buildLayout() {
        val layout: RelativeLayout = findViewById(R.id.infoGeneralLayout)

        // In landscape the box is a scaled 600 units wide; in portrait it is 90% of the screen
        // width, so it never overflows a narrow screen.
        layout.layoutParams = layout.layoutParams.apply {
            height = scaleDp(320f).toInt()
            width = (if (screenWidth > screenHeight) scaleDp(600f) else 0.9f * screenWidth).toInt()
        }


        // The lambda finishes this activity, and the returned view's id anchors the content below
        // the title.
        val titleView =
            BackgroundViewFactory(this).create(layout, "Info") { finish() }

        val itemsLayout = RelativeLayout(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, titleView.id)
                id = View.generateViewId()
            })
        }
        layout.addView(itemsLayout)


        // read preferences for ads
        val preferences = AppSettings.getInstance(applicationContext)

        // text
        var pol = "Copyright 2020 © Zentra.\n" +
                "Thank you for using our products.\n\n" +
                "By using this app you agree to our Privacy Policy and Terms and Conditions. "
        // The ads sentence appears only when the ads setting differs from its default; the span at
        // the "Personalized Ads" offsets depends on this sentence being present.
        pol += if (preferences.ads.value == preferences.adsDefaultValue) "" else "Check also your Personalized Ads settings."
        pol += "\n\nIf you enjoy this app please consider "
        pol += "rating it with 5⭐ and sharing it with your friends."
        val sp = SpannableString(pol)


        // Span offsets are fixed character indices into pol: the first two lines take 60
        // characters and "By using this app you agree to our " takes 35, so "Privacy Policy"
        // covers 95 to 109. Any edit to the text before a link shifts every later offset.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                openLink(this@InfoGeneral, getString(R.string.PrivacyPolicy))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#474cae"))
            }
        }, 95, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // After " and " (109 + 5), "Terms and Conditions" is 20 characters, covering 114 to 134.
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                openLink(this@InfoGeneral, getString(R.string.Terms))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#474cae"))
            }
        }, 114, 134, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Repeats the condition used for the text, because offsets 152 to 168 only exist when the
        // ads sentence was appended: ". " ends at 136, "Check also your " adds 16, and
        // "Personalized Ads" adds 16 more.
        if (preferences.ads.value != preferences.adsDefaultValue) {
            sp.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    // Unlike the other two links, this one opens a screen inside the app rather
                    // than a URL.
                    val intent = Intent(baseContext, PrivacyPolicy::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setColor(Color.parseColor("#474cae"))
                }
            }, 152, 168, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // info text
        val infoTextView = TextView(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = scaleDp(9f).toInt()
                marginEnd = scaleDp(9f).toInt()
                topMargin = scaleDp(25f).toInt()
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            })
            id = View.generateViewId()
        }
        // The empty text passed here is replaced on the next line by the spannable.
        styleTextView(infoTextView, scaleDp(15f), Color.parseColor("#7d7d7d"), "")
        infoTextView.text = sp
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        infoTextView.movementMethod = LinkMovementMethod.getInstance()
        itemsLayout.addView(infoTextView)

        // dummyView
        val dummyView = TextView(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(1, 1).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            })
            id = View.generateViewId()
        }
        itemsLayout.addView(dummyView)


        // Create the button
//------------------------------------------------------------------------------------------- Buttons
        val rateButton = Button(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                scaleDp(135f).toInt(),
                scaleDp(43f).toInt()
            ).apply {
                addRule(RelativeLayout.BELOW, infoTextView.id)
                addRule(RelativeLayout.START_OF, dummyView.id)
                topMargin = scaleDp(20f).toInt()
                marginEnd = scaleDp(5f).toInt()
            })
        }

        styleTextView(button, scaleDp(18f), Color.parseColor("#7d7d7d"), "⭐ Rate ⭐")
        rateButton.isAllCaps = false
        rateButton.layoutParams = rateButton.layoutParams
        rateButton.setBackgroundResource(R.drawable.buttons_back)
        rateButton.setPadding(0, 0, 0, 0)
        rateButton.id = View.generateViewId()
        itemsLayout.addView(rateButton)

        // Create the button
//------------------------------------------------------------------------------------------- Buttons
        val shareButton = Button(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                scaleDp(135f).toInt(),
                scaleDp(43f).toInt()
            ).apply {
                addRule(RelativeLayout.BELOW, infoTextView.id)
                addRule(RelativeLayout.END_OF, dummyView.id)
                topMargin = scaleDp(20f).toInt()
                marginStart = scaleDp(5f).toInt()
            })
        }

        styleTextView(shareButton, scaleDp(18f), Color.parseColor("#7d7d7d"), "Share")
        shareButton.isAllCaps = false
        shareButton.layoutParams = shareButton.layoutParams
        shareButton.setBackgroundResource(R.drawable.buttons_back)
        shareButton.setPadding(0, 0, 0, 0)
        shareButton.id = View.generateViewId()
        itemsLayout.addView(shareButton)

        // share button click listener
        shareButton.setOnClickListener(object : ClickHandler() {
            override fun handleClick(v: View) {
                // Only animates below API 23; newer devices get the ripple foreground instead.
                fadeOutView(v)

                // Shares the store page URL for this package as plain text through the system
                // chooser.
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=${applicationContext.packageName}"
                    )
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(sendIntent, "Share this app with your friends..."))
            }
        })

        // rate button click listener
        rateButton.setOnClickListener(object : ClickHandler() {
            override fun handleClick(v: View) {
                fadeOutView(v)

                // Tries the market: scheme first; if no installed app handles it, startActivity
                // throws and the web store page is opened instead.
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${packageName}")
                    )
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    openLink(this@InfoGeneral, "https://play.google.com/store/apps/details?id=${packageName}")
                }
                // billingState is set to true after either path, even if openLink found no app.
                AppSettings.getInstance(applicationContext)
                    .billingState
                    .value = true
            }
        })

//------------------------------------------------------------------------------------------- Ripple effect
        if (isApi23OrHigher) {
            rateButton.foreground = resources.getDrawable(R.drawable.ripple_gray, theme)
            shareButton.foreground = resources.getDrawable(R.drawable.ripple_gray, theme)
        }
    } // end of buildLayout

// _________________________________________________________________________________________________
    private fun openLink(context: Context, link: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(link))
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP // clear the activities on top of the target
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

// _________________________________________________________________________________________________
    private fun fadeOutView(v: View) {
        if (!isApi23OrHigher) {
            val fadeOut = AlphaAnimation(1f, 0f).apply {
                duration = 40
            }
            v.startAnimation(fadeOut)
        }
    }

    /**
     * Sizes are applied as raw pixels, matching the pixel values scaleDp returns.
     */
    private fun styleTextView(tv: TextView, textSize: Float, color: Int, text: String) {
        val typeFace = Typeface.create("sans-serif", Typeface.NORMAL)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tv.text = text
        tv.setTextColor(color)
        tv.gravity = Gravity.CENTER
        tv.typeface = typeFace
    }

    /**
     * Returns pixels proportional to screen height, shrunk further on tall screens. For 1920×1080
     * the ratio is 1.78, so scaleDp(15) = 15 × 0.001458333 × 1920 = 42. For 2400×1080 the ratio is
     * 2.22, above 2.056, so 52.5 is multiplied by 3.056 − 2.22 ≈ 0.834, giving about 43.8. With
     * both sizes still 0 the ratio is NaN, the comparison fails, and the result is 0.
     */
    private fun scaleDp(value: Float): Float {
        val scale: Float = if (screenHeight / screenWidth > 2.056f) {
            (value * 0.001458333f) * screenHeight * (3.056f - screenHeight / screenWidth)
        } else {
            (value * 0.001458333f) * screenHeight
        }
        return scale
    }
}
