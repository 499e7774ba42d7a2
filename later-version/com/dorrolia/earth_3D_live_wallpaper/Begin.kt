/*
 * Hosts an ad banner and a FinalLayout inside the totalLayout container, and rebuilds both when
 * the activity is created and on every configuration change. setLayout first tears everything down
 * through dispose. It then adds a fresh banner and lets AdDelayTimer, given a 3000 delay, attach
 * the FinalLayout through one of two callbacks; the first callback also swaps in a new banner. On
 * a back press, the exit-ad and back-ad modes finish only from the ad's callback, the no-ad mode
 * finishes at once, and any other stored value leaves the activity open.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import com.google.android.gms.ads.MobileAds

class Begin : Activity() {

    private lateinit var settings : AppSettings
    private var rlMother : RelativeLayout? = null
    private var finalLayout : FinalLayout? = null

    /**
     * Stops and releases the FinalLayout and empties both views, then nulls both fields, so a
     * pending timer or ad callback going through ?. finds nothing and does no work.
     */
    private fun dispose() {
        finalLayout?.let { fL ->
            fL.stop()
            fL.release(true)
            fL.getLayout().removeAllViews()
        }
        finalLayout = null
        rlMother?.let {
            it.removeAllViews()
        }
        rlMother = null
    }

    private fun setLayout() {
        dispose()
        rlMother = findViewById(R.id.totalLayout)
        rlMother?.setBackgroundColor(Color.WHITE)

        // CLEAR OUT FINAL LAYOUT
        finalLayout?.let { fL ->
            fL.release(true)
            val layout = fL.getLayout()
            layout?.removeAllViews()
            finalLayout = null
        }

        finalLayout = FinalLayout(this)
        rlMother?.addView((AdBanner2(this)).build())

        // Both callbacks wrap their view changes in runOnUiThread, so the changes run on the main
        // thread whichever thread the timer calls them from.
        AdDelayTimer(this).start(
            rlMother,
            3000,
            { runOnUiThread {
                rlMother?.let {
                    it.removeAllViews()
                    it.addView((AdBanner2(this)).build())
                    finalLayout?.attach(it)
                }
            } },
            { runOnUiThread { rlMother?.let { finalLayout?.attach(it) } } }
        )
    }

    override fun onBackPressed() {
        // settings is only assigned in onCreate; a back press before that gets the default
        // behavior.
        if (this::settings.isInitialized) {
            val backPressId = settings.backPressMode()
            when {
                backPressId == settings.exitAdMode() -> {
                    finalLayout?.pause()
                    ExitAdLauncher(this).show({
                        runOnUiThread {
                            dispose()
                            super.onBackPressed()
                        }
                    })
                }
                backPressId == settings.backAdMode() -> {
                    finalLayout?.pause()
                    BackAdLauncher(this).show({
                        runOnUiThread {
                            dispose()
                            super.onBackPressed()
                        }
                    })
                }
                backPressId == settings.noAdMode() -> {
                    dispose()
                    super.onBackPressed()
                }
            }
        } else super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.begin)

        settings = AppSettings[applicationContext]
        // The ads SDK is initialized before setLayout builds the first AdBanner2.
        MobileAds.initialize(applicationContext, getString(R.string.ADMOB_APP_ID))

        // FLIP THE STORED FLAG ON EVERY START
        settings.launchToggle().setEnabled( ! settings.launchToggle().isEnabled() )
        setLayout()
    }

    override fun onDestroy() {
        dispose()
        super.onDestroy()
    }
}
