package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animates [view]'s layout width from its width at the start to [targetWidth].
 */
class WidthAnimation(
    private val view: View,
    private val targetWidth: Int
) : Animation() {

    private val startWidth: Int = view.width

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        view.layoutParams = view.layoutParams.apply {
            width = (startWidth + (targetWidth - startWidth) * interpolatedTime).toInt()
        }
    }

    override fun willChangeBounds(): Boolean = true
}
