/*
 * Tap callback that does nothing; ChooseBack sets the right arrow's click listener separately.
 */
package com.dorrolia.earth_3D_live_wallpaper

internal object NextArrowNoOp : (() -> (Unit))
{
    override fun invoke() {
        this.doNothing()
    }

    fun doNothing(){}
}
