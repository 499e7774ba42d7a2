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

@Suppress("PrivatePropertyName", "NAME_SHADOWING", "SamePunctuation")
class InfoGeneral : Activity() {
    private val isApi23OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private var Y = 0f

    private var X = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.infogeneral)

        Y = getResources().getDisplayMetrics().heightPixels.toFloat()
        X = getResources().getDisplayMetrics().widthPixels.toFloat()

        // build the layout
        buildLayout()
    }

    @SuppressLint("NewApi")
    private fun buildLayout() {
        val layout: RelativeLayout = findViewById(R.id.infoGeneralLayout)

        layout.layoutParams = layout.layoutParams.apply {
            height = scaleDp(320f).toInt()
            width = (if (X > Y) scaleDp(600f) else 0.9f * X).toInt()
        }


        val layoutDimensions =
            BackgroundViewFactory(this).create(layout, "Info") { finish() }

        val layout2 = RelativeLayout(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, layoutDimensions.id)
                id = View.generateViewId()
            })
        }
        layout.addView(layout2)


        // read preferences for ads
        val preferences = AppSettings.getInstance(applicationContext)

        // text
        var pol = "Copyright 2020 © Zentra.\n" +
                "Thank you for using our products.\n\n" +
                "By using this app you agree to our Privacy Policy and Terms and Conditions. "
        pol += if (preferences.ads.value == preferences.adsDefaultValue) "" else "Check also your Personalized Ads settings."
        pol += "\n\nIf you enjoy this app please consider "
        pol += "rating it with 5⭐ and sharing it with your friends."
        val sp = SpannableString(pol)


        sp.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                openLink(this@InfoGeneral, getString(R.string.PrivacyPolicy))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#474cae"))
            }
        }, 95, 109, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        sp.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                openLink(this@InfoGeneral, getString(R.string.Terms))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(Color.parseColor("#474cae"))
            }
        }, 114, 134, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (preferences.ads.value != preferences.adsDefaultValue) {
            sp.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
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
        val sampleTextView = TextView(this).apply {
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
        styleTextView(sampleTextView, scaleDp(15f), Color.parseColor("#7d7d7d"), "")
        sampleTextView.text = sp
        sampleTextView.movementMethod = LinkMovementMethod.getInstance()
        layout2.addView(sampleTextView)

        // dummyView
        val dummyView = TextView(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(1, 1).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            })
            id = View.generateViewId()
        }
        layout2.addView(dummyView)


        // Create the button
//------------------------------------------------------------------------------------------- Buttons
        val button = Button(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                scaleDp(135f).toInt(),
                scaleDp(43f).toInt()
            ).apply {
                addRule(RelativeLayout.BELOW, sampleTextView.id)
                addRule(RelativeLayout.START_OF, dummyView.id)
                topMargin = scaleDp(20f).toInt()
                marginEnd = scaleDp(5f).toInt()
            })
        }

        styleTextView(button, scaleDp(18f), Color.parseColor("#7d7d7d"), "⭐ Rate ⭐")
        button.isAllCaps = false
        button.layoutParams = button.layoutParams
        button.setBackgroundResource(R.drawable.buttons_back)
        button.setPadding(0, 0, 0, 0)
        button.id = View.generateViewId()
        layout2.addView(button)

        // Create the button
//------------------------------------------------------------------------------------------- Buttons
        val button1 = Button(this).apply {
            layoutParams = (RelativeLayout.LayoutParams(
                scaleDp(135f).toInt(),
                scaleDp(43f).toInt()
            ).apply {
                addRule(RelativeLayout.BELOW, sampleTextView.id)
                addRule(RelativeLayout.END_OF, dummyView.id)
                topMargin = scaleDp(20f).toInt()
                marginStart = scaleDp(5f).toInt()
            })
        }

        styleTextView(button1, scaleDp(18f), Color.parseColor("#7d7d7d"), "Share")
        button1.isAllCaps = false
        button1.layoutParams = button1.layoutParams
        button1.setBackgroundResource(R.drawable.buttons_back)
        button1.setPadding(0, 0, 0, 0)
        button1.id = View.generateViewId()
        layout2.addView(button1)

        // share button click listener
        button1.setOnClickListener(object : ClickHandler() {
            override fun handleClick(v: View) {
                fadeOutView(v)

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
        button.setOnClickListener(object : ClickHandler() {
            override fun handleClick(v: View) {
                fadeOutView(v)

                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${packageName}")
                    )
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    openLink(this@InfoGeneral, "https://play.google.com/store/apps/details?id=${packageName}")
                }
                AppSettings.getInstance(applicationContext)
                    .billingState
                    .value = true
            }
        })

//------------------------------------------------------------------------------------------- Ripple effect
        if (isApi23OrHigher) {
            button.foreground = resources.getDrawable(R.drawable.ripple_gray, theme)
            button1.foreground = resources.getDrawable(R.drawable.ripple_gray, theme)
        }
    } // end of buildLayout

// _________________________________________________________________________________________________
    private fun openLink(context: Context, link: String) {
        val url = link

        val i = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse(url))
        i.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP // clear the activities on top of the target
        if (i.resolveActivity(context.packageManager) != null) {
            context.startActivity(i)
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

    private fun styleTextView(tv: TextView, textSize: Float, color: Int, text: String) {
        val typeFace = Typeface.create("sans-serif", Typeface.NORMAL)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tv.text = text
        tv.setTextColor(color)
        tv.gravity = Gravity.CENTER
        tv.typeface = typeFace
    }

    private fun scaleDp(value: Float): Float {
        val scale: Float = if (Y / X > 2.056f) {
            (value * 0.001458333f) * Y * (3.056f - Y / X)
        } else {
            (value * 0.001458333f) * Y
        }
        return scale
    }
}
