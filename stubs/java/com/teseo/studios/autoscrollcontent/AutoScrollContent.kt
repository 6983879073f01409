/*
 * Stand-in for com.teseo.studios.autoscrollcontent.AutoScrollContent (TeseoStudios AutoScrollContent),
 * a library that is not served. A RecyclerView that scrolls its list by itself, with only the
 * members the app calls: openAutoScroll(speed) and setLoopEnabled(loop).
 */
package com.teseo.studios.autoscrollcontent

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class AutoScrollContent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var speed = 0
    private var loopEnabled = false

    /**
     * Moves the list one pixel every [speed] milliseconds along the layout manager's axis; at the
     * end it starts again from the first item when looping, otherwise it stops. A list that fits
     * in the view stays where it is.
     */
    private val step: Runnable = object : Runnable {
        override fun run() {
            if (canScrollVertically(1) || canScrollHorizontally(1)) {
                scrollBy(1, 1)
            } else if (!loopEnabled) {
                return
            } else if (canScrollVertically(-1) || canScrollHorizontally(-1)) {
                scrollToPosition(0)
            }
            postDelayed(this, speed.toLong())
        }
    }

    /** (Re)starts scrolling at the given speed, in milliseconds per pixel. */
    fun openAutoScroll(speed: Int) {
        this.speed = speed
        removeCallbacks(step)
        postDelayed(step, speed.toLong())
    }

    fun setLoopEnabled(loopEnabled: Boolean) {
        this.loopEnabled = loopEnabled
    }
}
