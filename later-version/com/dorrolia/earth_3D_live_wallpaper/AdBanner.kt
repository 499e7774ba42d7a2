/*
 * Loads a medium-rectangle AdMob banner and, once it arrives, wraps it in a labelled container,
 * reporting the outcome through three callbacks. With forBegin a background thread triggers the
 * load on the UI thread and falls back to no ads after 3 s; otherwise loading starts in the
 * constructor with no timeout. currentState moves from initial to loaded to ready, and the first
 * outcome that finds it not ready calls proceedAds or proceedNoAds, while an ad arriving after
 * that goes through addAdsLater. Callers set the anchor with setTopAnchorId before showAd, which
 * places and fades in totalAdFragment; destroy2 releases the views and the AdView.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class AdBanner(
    private val activity: Activity,
    private val forBegin: Boolean,
    private val proceedNoAds: () -> Unit,
    private val proceedAds: () -> Unit,
    private val addAdsLater: () -> Unit
){

    /**
     * When true, adUnitId takes the hard-coded unit string instead of the resource id.
     */
    private var useTestAds = false

    private var adLabel: TextView? = null
    private var adFragment: RelativeLayout? = null
    private lateinit var adView : AdView
    /**
     * Set only by buildLayout after an ad loads, so showAd expects a loaded ad, while hideLayout
     * and destroy2 check isInitialized first.
     */
    lateinit var totalAdFragment: RelativeLayout
    /**
     * Counts onAdLeftApplication calls; the second one removes the banner.
     */
    private var leftCount = 0
    private val screenHeight = activity.resources.displayMetrics.heightPixels.toFloat()
    private val screenWidth = activity.resources.displayMetrics.widthPixels.toFloat()
    /**
     * A square screen counts as landscape.
     */
    private val isLandscape = screenWidth >= screenHeight

    /**
     * Stays 0 until setTopAnchorId is called; showAd uses it as the BELOW anchor.
     */
    private var topAnchorId: Int = 0
    /**
     * 14 dp in pixels, used as the label text size and subtracted from the top margin in showAd.
     */
    private val adTextSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, activity.resources.displayMetrics)

    private var idCounter = 0
    /**
     * The states are numbered in order from idCounter (initial 0, loaded 1, ready 2), so
     * currentState++ advances initial to loaded; currentState is volatile because the polling
     * thread and the UI thread both read and write it.
     */
    private val stateInitial = idCounter++
    private val stateLoaded = idCounter++
    private val stateReady = idCounter++
    @Volatile private var currentState = stateInitial

    /**
     * Checked by the load callbacks and the polling loop so nothing proceeds for a finishing or
     * destroyed activity.
     */
    private val isActivityClosed get() = activity.run { isDestroyed || isFinishing }

    init {
        if (forBegin) {
            startStateThread()
        } else {
            createAdView()
        }
    }


    /**
     * Builds an invisible padded container with the grey "Ad" label at its top-start and a darker
     * padded frame below it holding adView; it runs from onAdLoaded, so adView already exists.
     */
    private fun buildLayout() {
        totalAdFragment = RelativeLayout(activity).apply {
            val padd = scaleToScreen(.8f).toInt()
            setPadding(padd, padd, padd, padd)
            setBackgroundColor(Color.TRANSPARENT)
            // Stays hidden until showAd makes it visible.
            visibility = RelativeLayout.INVISIBLE
        }
        adLabel = TextView(activity).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_START)
            }
            styleAdLabel(this)
            // The generated id lets adFragment be placed BELOW the label.
            id = View.generateViewId()

            setBackgroundColor("#f4f4f4".toColorInt())
        }
        totalAdFragment.addView(adLabel)

        adFragment = RelativeLayout(activity).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.BELOW, adLabel!!.id)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            val padd = scaleToScreen(.8f).toInt()
            setPadding(padd, padd, padd, padd)
            setBackgroundColor("#d5d5d5".toColorInt())
        }

        totalAdFragment.addView(adFragment)
        adFragment!!.addView(adView)
    }


    private fun createAdView() {
        val appContext = activity.applicationContext
        val appSettings = AppSettings.get(appContext)
        // Only a stored status equal to the personalized value counts; any other status gets the
        // npa extra.
        val isConsentSet = appSettings.consentStatus.value == appSettings.consentPersonalized
        val id = if (forBegin) R.string.ADMOB_BEGIN_RECT else R.string.ADMOB_PREFS_RECT
        val adId = activity.getString(id)
        adView = AdView(activity)
        adView.apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            setAdSize(AdSize.MEDIUM_RECTANGLE)
            adUnitId = if (useTestAds) "ca-app-pub-3940256099942544/6300978111" else adId
            this.id = View.generateViewId()
        }
        // Without consent only non-personalized ads are requested
        val request = if (isConsentSet) {
            AdRequest.Builder().build()
        } else {
            val extras = Bundle()
            extras.putString("npa", "1")
            AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
        }
        adView.loadAd(request)
        adView.adListener = object : AdListener() {

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                // Only the first outcome counts: once the timeout or a load has set ready, a late
                // failure is ignored.
                if (!isActivityClosed && currentState != stateReady) {
                    currentState = stateReady
                    proceedNoAds()
                }
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
                // On the second exit from the app through the ad, the container is detached from
                // its parent and the AdView destroyed.
                leftCount++
                if (leftCount >= 2) {
                    totalAdFragment.removeAllViews()
                    (totalAdFragment.parent as ViewGroup).removeView(totalAdFragment)
                    adView.destroy()
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                if (!isActivityClosed) {
                    // Ready here means the app already went on without ads, so the ad is built and
                    // handed over through addAdsLater; otherwise this load wins and proceedAds
                    // runs.
                    if (currentState == stateReady) {
                        buildLayout()
                        addAdsLater()
                    } else {
                        currentState = stateReady
                        buildLayout()
                        proceedAds()
                    }
                }
            }
        }
    }

    // Starts loading the ad on the UI thread and falls back to no ads after 3 seconds
    private fun startStateThread() { Thread {

        // Deadline measured in uptime, 3000 ms after the thread starts.
        val fallbackTransition = SystemClock.uptimeMillis() + 3000
        // The loop polls every 100 ms and ends once the activity is closing, without advancing
        // the state.
        while (currentState != stateReady && !isActivityClosed){
            if (!isActivityClosed) {
                when (currentState) {
                    stateInitial -> {
                        activity.runOnUiThread { createAdView() }
                        // Loaded means the load has been posted; createAdView may not have run
                        // yet.
                        currentState++
                    }
                    // Example: the first post comes about 30 polls after start; later posts before
                    // the loop sees ready do nothing because of the check inside.
                    stateLoaded -> if (SystemClock.uptimeMillis() > fallbackTransition) {
                        // Posted to the UI thread, where the ad callbacks run too, so only the
                        // first of them to find the state not ready proceeds.
                        activity.runOnUiThread {
                            if (currentState != stateReady) {
                                currentState = stateReady
                                proceedNoAds()
                            }
                        }
                    }
                }
            }
            try {
                Thread.sleep(100L)
            } catch (e: InterruptedException) {
                // Interruption is only logged and polling continues.
                e.printStackTrace()
            }
        }

    }.start() }


    /**
     * Does nothing while no ad has loaded.
     */
    fun hideLayout() {
        if (::totalAdFragment.isInitialized) totalAdFragment.visibility = RelativeLayout.INVISIBLE
    }

    fun showAd() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.BELOW, topAnchorId)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            // Begin screen uses 30 in landscape and 70 in portrait; the prefs screen uses 50.
            val distScreen = if (forBegin) if (isLandscape) 30f else 70f  else 50f
            val topMargin = scaleToScreen(distScreen).toInt()
            topMargin.let{
                // Example: 2000x1000 portrait on the begin screen gives 70*0.001458333*2000 ≈ 204
                // px, and with a 42 px label the top margin is 162.
                this.topMargin = it - adTextSize.toInt()
                bottomMargin = scaleToScreen(15f).toInt() }
        }

        totalAdFragment.layoutParams = params
        totalAdFragment.alpha = 0f
        totalAdFragment.visibility = View.VISIBLE
        // Fades from 0 to 1 over 500 ms.
        totalAdFragment.animate().alpha(1f).setDuration(500).start()
    }

    fun setTopAnchorId(id: Int) {
        topAnchorId = id
    }

    /**
     * Clears the container's children and destroys the AdView if they were created; the container
     * itself stays in its parent.
     */
    fun destroy2() {
        if (::totalAdFragment.isInitialized) {
            totalAdFragment.removeAllViews()
        }
        if (::adView.isInitialized) {
            adView.destroy()
        }
    }

    /**
     * Scales by screen height; when height/width exceeds 2.056 it also multiplies by (3.056 -
     * ratio), which equals 1 at the limit. Example: 2400x1000, ratio 2.4, turns 10 into about
     * 35.0*0.656 ≈ 23.
     */
    private fun scaleToScreen(f: Float): Float {
        val scLimit = screenHeight / screenWidth
        return if (scLimit <= 2.056f) f * 0.001458333f * screenHeight else f * 0.001458333f * screenHeight * (3.056f - screenHeight / screenWidth)
    }

    private fun styleAdLabel(adlabel: TextView) {
        adlabel.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, adTextSize)
            // The spaces pad the label around the word.
            text = " Ad "
            isAllCaps = false
            setTextColor("#000000".toColorInt())
            gravity = Gravity.CENTER
            typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }
    }

}
