package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import java.lang.ref.WeakReference

/**
 * Ends a fade-out: the faded view is taken out of the layout (GONE) once its animation ends.
 */
class FadeAnimatorListener : AnimatorListenerAdapter() {
    private var view: WeakReference<View>? = null

    fun attach(view: View) {
        this.view = WeakReference(view)
    }

    override fun onAnimationEnd(animation: Animator) {
        view?.get()?.visibility = View.GONE
    }
}
