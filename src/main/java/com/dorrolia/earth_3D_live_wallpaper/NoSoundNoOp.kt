/*
 * Singleton function object whose invocation does nothing, used as a button callback.
 */
package com.dorrolia.earth_3D_live_wallpaper

internal class NoSoundNoOp private constructor() : () -> Unit
{
    override operator fun invoke() = run()

    fun run() = Unit

    companion object {
        val instance = NoSoundNoOp()
    }
}
