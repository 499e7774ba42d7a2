/*
 * Draws a digital clock on a libGDX SpriteBatch, with size and position read from settings for the
 * current orientation. The constructor builds a big-font time label and, if enabled, seconds and
 * AM/PM labels sharing one small-font texture, and formats the starting text. render refreshes the
 * text at most every 230 ms of uptime, moves the side labels when the minute or hour changes
 * because their offsets depend on the time text's width, and then draws. dispose releases the
 * fonts.
 */
package com.dorrolia.earth_3D_live_wallpaper

import android.content.Context
import android.os.SystemClock
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import java.util.Calendar

class ClockWidget(context: Context) {

    private val screenWidth = Gdx.graphics.width
    private val screenHeight = Gdx.graphics.height

    private val settings = AppSettings.get(context)
    private val landscape = screenWidth >= screenHeight
    private val baseSize = (if (landscape) settings.clockSizeLandscape else settings.clockSizePortrait).value
    private val xFraction = (if (landscape) settings.clockXLandscape else settings.clockXPortrait).value
    private val yFraction = (if (landscape) settings.clockYLandscape else settings.clockYPortrait).value
    private var use24Hour = settings.clock24Hour.value
    private var showAmPm = settings.clockShowAmPm.value
    private var showSeconds = settings.clockShowSeconds.value

    /**
     * Size fraction times screen height in pixels; every scale and offset below derives from it.
     */
    private val base = baseSize * screenHeight

    /**
     * Drawing y counts from the bottom, so yFraction is measured from the top: 0.2 on a 2000 px
     * screen gives y 1600.
     */
    private val position = floatArrayOf(screenWidth * xFraction, screenHeight - (screenHeight * yFraction))

    private val hourLabel: TextLabel
    private var hour = 0

    private var lastHour = 0
    private var lastMinute = 0

    private lateinit var secondsLabel: TextLabel

    private lateinit var ampmLabel: TextLabel

    /**
     * Starting at 0 makes the first render refresh at once.
     */
    private var nextRefreshTime = 0L

    private var timeText = ""

    private var secondsText = ""

    private var ampmText = ""

    init {
        hourLabel = TextLabel(Texture(Gdx.files.internal("fonts/bigfont.png"), true), "fonts/bigfont", base * .00265f)
        hourLabel.setPosition(position[0], position[1], base * 1.9f)
        val now = Calendar.getInstance()
        // In 12-hour mode HOUR 0 shows as 12.
        hour = if (use24Hour) now[Calendar.HOUR_OF_DAY] else now[Calendar.HOUR].run { if (this == 0) 12 else this }
        timeText = formatTwoDigits(hour) + ":" + formatTwoDigits(now[Calendar.MINUTE])
        // The small-font texture loads only when a side label needs it and is shared by both.
        if (showSeconds || showAmPm) {
            val texture = Texture(Gdx.files.internal("fonts/smallfont.png"), true)
            if (showSeconds) {
                secondsLabel = TextLabel(texture, "fonts/smallfont", base * 0.000927f * 2)
                // measureWidth returns half the text width, so this puts the seconds just right of
                // the centred time.
                secondsLabel.setPosition(position[0] + hourLabel.measureWidth(timeText) + (base * .21f), position[1] + (base * .1f), base * .3f)
                secondsText = formatTwoDigits(now[Calendar.SECOND])
            }
            if (showAmPm) {
                ampmLabel = TextLabel(texture, "fonts/smallfont", base * 0.000794f * 2)
                // Mirrors the seconds offset to place AM/PM left of the time.
                ampmLabel.setPosition(position[0] - hourLabel.measureWidth(timeText) - (.21f * base), position[1] + (.1f * base), base * .3f)
                ampmText = if (now[Calendar.AM_PM] == 1) "PM" else "AM"
            }
            // Records the time the side labels were placed for, so render can tell when to move
            // them.
            lastHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            lastMinute = Calendar.getInstance()[Calendar.MINUTE]
        }
    }

    fun render(batch: SpriteBatch) {
        if (SystemClock.uptimeMillis() >= nextRefreshTime) {
            val newNow = Calendar.getInstance()
            hour = if (use24Hour) newNow[Calendar.HOUR_OF_DAY] else newNow[Calendar.HOUR].run { if (this == 0) 12 else this }
            timeText = "${formatTwoDigits(hour)}:${formatTwoDigits(newNow[Calendar.MINUTE])}"
            // The time text width may change with the digits, so the side labels move only when
            // minute or hour differs.
            if (newNow[Calendar.MINUTE] != lastMinute || newNow[Calendar.HOUR_OF_DAY] != lastHour) {
                if (showSeconds) {
                    secondsLabel.setPosition(position[0] + hourLabel.measureWidth(timeText) + (base * .21f), position[1] + (base * .1f), base * .3f)
                }
                if (showAmPm) {
                    ampmLabel.setPosition(position[0] - hourLabel.measureWidth(timeText) - (base * .21f), position[1] + (base * .1f), base * .3f)
                }
                lastMinute = newNow[Calendar.MINUTE]
                lastHour = newNow[Calendar.HOUR_OF_DAY]
            }
            if (showSeconds) {
                secondsText = formatTwoDigits(newNow[Calendar.SECOND])
            }
            if (showAmPm) {
                ampmText = if (newNow[Calendar.AM_PM] == 1) "PM" else "AM"
            }
            // At 230 ms between refreshes, the seconds shown lag real time by under a quarter
            // second.
            nextRefreshTime = (SystemClock.uptimeMillis() + 230)
        }
        hourLabel.drawCentered(batch, timeText)
        if (showSeconds) secondsLabel.drawLeft(batch, secondsText)
        if (showAmPm) ampmLabel.drawRight(batch, ampmText)
    }

    /**
     * Example: 7 becomes "07".
     */
    private fun formatTwoDigits(i: Int): String = if (i < 10) "0$i" else "$i"

    fun dispose() {
        hourLabel.dispose()
        // The side labels exist only when enabled, hence the checks.
        if (::secondsLabel.isInitialized) secondsLabel.dispose()
        if (::ampmLabel.isInitialized) ampmLabel.dispose()
    }
}
