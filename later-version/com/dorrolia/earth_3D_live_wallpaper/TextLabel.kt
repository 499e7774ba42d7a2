package com.dorrolia.earth_3D_live_wallpaper

import b.b.a.g
import b.b.a.r.m
import com.badlogic.gdx.graphics.g2d.b_2
import com.badlogic.gdx.graphics.g2d.d_2
import com.badlogic.gdx.graphics.g2d.k

/**
 * A bitmap-font label drawn at a fixed anchor, scaled by the size given to setPosition.
 */
class TextLabel(fntText: m, fontpng: String, fontSize: Float) {
    private val font: b_2
    private val layout: d_2
    private val position: com.badlogic.gdx.math.d_2
    private var scale = 0f

    init {
        font = b_2(
            g.e.b("$fontpng.fnt"),
            com.badlogic.gdx.graphics.g2d.m(fntText),
            false
        )
        font.q().a(fontSize)
        layout = d_2().also { it.a(font, "0") }
        position = com.badlogic.gdx.math.d_2()
        fntText.a(m.b_2.MipMapLinearNearest, m.b_2.Linear)
    }

    fun setPosition(x: Float, y: Float, size: Float) {
        scale = size
        // x is shifted left by half the size and truncated to whole pixels.
        position.b = (x - size * 0.5f).toInt().toFloat()
        layout.a(font, "0")
        // The vertical offset is half the measured height of "0", so it does not vary with the
        // text drawn.
        position.c = (y + layout.c * 0.5f).toInt().toFloat()
    }

    fun drawCentered(batch: k, text: String) {
        font.a(batch, text, position.b, position.c, scale, 1, false)
    }

    fun drawLeft(batch: k, text: String) {
        font.a(batch, text, position.b, position.c, scale, 8, false)
    }

    fun drawRight(batch: k, text: String) {
        font.a(batch, text, position.b, position.c, scale, 16, false)
    }

    /**
     * Returns half the laid-out width, which lets callers offset from centred text.
     */
    fun measureWidth(oraActuale: String): Float {
        layout.a(font, oraActuale)
        return layout.b_4 * 0.5f
    }

    fun dispose() {
        font.a()
    }
}
