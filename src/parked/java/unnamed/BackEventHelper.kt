/*
 * Forwards the progress, swipe edge and touch coordinates of a platform BackEvent, with each
 * getter returning the event's value unchanged.
 */
package unnamed

import android.window.BackEvent

internal object BackEventHelper {

    fun getProgress(backEvent: BackEvent): Float {
        return backEvent.getProgress()
    }

    fun getSwipeEdge(backEvent: BackEvent): Int {
        return backEvent.getSwipeEdge()
    }

    fun getTouchX(backEvent: BackEvent): Float {
        return backEvent.getTouchX()
    }

    fun getTouchY(backEvent: BackEvent): Float {
        return backEvent.getTouchY()
    }
}
