/*
 * Tap callback that does nothing, given to the ChooseBack preview image.
 */
package com.dorrolia.earth_3D_live_wallpaper

internal object PreviewNoOp : (() -> (Unit))
{
    override fun invoke() {
        this.doNothing()
    }

    fun doNothing(){}
}
