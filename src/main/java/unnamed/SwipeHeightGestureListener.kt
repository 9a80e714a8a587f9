/*
 * Resizes a view's height as the user drags vertically, keeping it between minHeight and the
 * view's first measured height, and reports progress as a fraction. Install it as the view's touch
 * listener: onTouch feeds the gesture detector, which calls back onDown and onScroll.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

class SwipeHeightGestureListener(
    private val view: View,
    private val minHeight: Float,
    private val percentageChangeListener: (Float) -> Unit
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    private val gestureDetector: GestureDetector = GestureDetector(view.context, this)

    private var currentHeight = 0f

    // Until the first scroll the view's initial height is used
    private val displayedHeight: Int
        get() = if (currentHeight == 0f) {
            maxHeight
        } else {
            currentHeight.toInt()
        }

    /**
     * Read once on first use, so the view must already be laid out by then; later resizes do not
     * change it.
     */
    private val maxHeight by lazy {
        view.height
    }

    /**
     * Returning true claims the gesture, so the detector keeps receiving the move events that
     * drive onScroll.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Dragging up gives a positive distanceY and shrinks the view; e.g. displayed 300,
        // distanceY 20 gives 280, then clamped to minHeight..maxHeight.
        val height = max(
            minHeight,
            min(
                maxHeight.toFloat(),
                displayedHeight - distanceY
            )
        )
        if (height != currentHeight) {
            view.layoutParams.height = height.toInt()
            view.requestLayout()
            currentHeight = height
            // 0 at minHeight, 1 at maxHeight; e.g. min 100, max 300, height 200 gives 0.5.
            percentageChangeListener(
                (currentHeight - minHeight) / (maxHeight - minHeight)
            )
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(motionEvent)
    }
}
