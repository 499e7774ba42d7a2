/*
 * Creates a value on first get with double-checked locking, then returns it, ignoring later
 * arguments.
 */
package com.dorrolia.earth_3D_live_wallpaper

open class LazyValue<out T, in A>(creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    private var initializer: ((A) -> T)? = creator


    fun get(o: A): T = value ?: synchronized(this) {
        value ?: initializer!!(o).also {
            value = it
            initializer = null
        }
    }

}
