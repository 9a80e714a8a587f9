package unnamed

import android.window.BackEvent

/**
 * A class to capture the backward progress at touch event.
 *
 * The current progress can be retrieved using [getProgress]
 * and the swipe edge of the start position using [getSwipeEdge].
 */
class BackEventCompat {

    /**
     * All fields are fixed at construction. touchX and touchY have no getters and appear only in
     * toString.
     */
    private val touchX: Float

    private val touchY: Float

    private val progress: Float

    private val swipeEdge: Int

    constructor(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int) {

        this.touchX = touchX

        this.touchY = touchY

        this.progress = progress

        this.swipeEdge = swipeEdge

    }

    /**
     * Copies the four values out of the platform BackEvent through BackEventHelper. The event
     * itself is not kept.
     */
    constructor(backEvent: BackEvent) : this(BackEventHelper.getTouchX(backEvent), BackEventHelper.getTouchY(backEvent), BackEventHelper.getProgress(backEvent), BackEventHelper.getSwipeEdge(backEvent))

    /**
     * Returns how far along the back gesture is.
     */
    fun getProgress(): Float {

        return this.progress

    }

    /**
     * Return the swipe edge when the back gesture started at.
     */
    fun getSwipeEdge(): Int {

        return this.swipeEdge

    }

    override fun toString(): String {

        return "BackEventCompat{touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + "}"

    }

    companion object

}
