/*
 * Wraps a BitmapFont loaded from a .fnt file and a supplied texture, plus a position and alignment
 * width. setPosition stores size as the width passed to BitmapFont.draw and shifts x left by half
 * of it, so the draw box centres on the given x; the draw methods align text inside that box.
 */
package com.dorrolia.earth_3D_live_wallpaper

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Align

class TextLabel(fontTexture: Texture, fontpng: String, fontSize: Float) {
    private val font: BitmapFont
    private val layout: GlyphLayout
    private val position: Vector2
    private var scale = 0f

    init {
        font = BitmapFont(
            Gdx.files.internal("$fontpng.fnt"),
            TextureRegion(fontTexture),
            false
        )
        // Glyph metrics are multiplied by fontSize.
        font.data.setScale(fontSize)
        layout = GlyphLayout().also { it.setText(font, "0") }
        position = Vector2()
        // The filter is set on the texture itself, so it applies to every label sharing it.
        fontTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear)
    }

    fun setPosition(x: Float, y: Float, size: Float) {
        scale = size
        // Truncated to whole pixels.
        position.x = (x - size * 0.5f).toInt().toFloat()
        layout.setText(font, "0")
        // Raises y by half the height of "0" so digits sit centred on y, since drawing places text
        // by its top.
        position.y = (y + layout.height * 0.5f).toInt().toFloat()
    }

    fun drawCentered(batch: SpriteBatch, text: String) {
        font.draw(batch, text, position.x, position.y, scale, Align.center, false)
    }

    fun drawLeft(batch: SpriteBatch, text: String) {
        font.draw(batch, text, position.x, position.y, scale, Align.left, false)
    }

    fun drawRight(batch: SpriteBatch, text: String) {
        font.draw(batch, text, position.x, position.y, scale, Align.right, false)
    }

    /**
     * Reuses layout and returns half the width, the distance from the centre to one edge.
     */
    fun measureWidth(text: String): Float {
        layout.setText(font, text)
        return layout.width * 0.5f
    }

    fun dispose() {
        font.dispose()
    }
}
