/*
 * A ride button that alternates between an icon and a waiting label. While waiting, a
 * clip-drawable layer in its frame background fills from a starting percent to full over a given
 * duration. startWaiting and stopWaiting delegate to the progress animation and its reset. A
 * single ValueAnimator is the shared state, reconfigured on each start. Clicks tell clickHandler
 * whether the countdown is running, and at the end the view returns to the icon before the
 * caller's callback runs.
 */
package com.veldevia.dbx.android.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R
import kotlin.Function0 as ActionCallback
import unnamed.RidePassengerNotArrivedButtonBinding
import unnamed.hide
import unnamed.show

class MultipleRidePassengerNotArrivedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var waitingText: String? = null
    /**
     * Created without values; startProgressAnimation sets its range each time before starting.
     */
    private val animator: ValueAnimator = ValueAnimator.ofInt()
    var clickHandler: (isAnimating: Boolean) -> Unit = {}
    val binding =
        RidePassengerNotArrivedButtonBinding.inflate(LayoutInflater.from(context), this, true)

    private val textView: TextView = this.findViewById(R.id.btnText)
    private val iconView: ImageView = this.findViewById(R.id.btnIcon)
    /**
     * btnFrame's background must be a LayerDrawable holding a ClipDrawable under clip_drawable,
     * otherwise the cast fails during construction.
     */
    private val clipDrawable: ClipDrawable =
        (this.findViewById<View>(R.id.btnFrame).background as LayerDrawable).run {
            findDrawableByLayerId(R.id.clip_drawable) as ClipDrawable
        }

    init {
        setOnClickListener {
            clickHandler(animator.isRunning)
        }
    }

    fun setEnabledAndSelected(isEnabled: Boolean, isSelected: Boolean) {
        setEnabled(isEnabled)
        binding.frame.isEnabled = isEnabled
        binding.button.isSelected = isSelected
        setSelected(isSelected)
    }

    /** Sets the button's enabled and selected state (the no-show actions' reset). */
    fun resetState(isEnabled: Boolean, isSelected: Boolean) = setEnabledAndSelected(isEnabled, isSelected)

    /** Starts the waiting countdown from the given percent. */
    fun startWaiting(startingProgress: Int, duration: Long, onWaitingEnd: ActionCallback<Unit>) =
        startProgressAnimation(startingProgress, duration, onWaitingEnd)

    /** Stops a running countdown and shows the icon again. */
    fun stopWaiting() = resetProgress()

    private fun showIconView() {
        textView.hide()
        iconView.show()
    }

    private fun showWaitingText() {
        textView.show()
        iconView.hide()
        waitingText?.let { textView.text = it }
    }

    private fun resetProgress() {
        animator.cancel()
        clipDrawable.level = 0
        showIconView()
    }


    fun startProgressAnimation(startingProgress: Int, duration: Long, onAnimationEnd: ActionCallback<Unit>) {
        // A start at or past 100 first clears any running countdown and empties the fill.
        if (startingProgress >= 100) resetProgress()

        // While the animator is already started, the call is ignored, so the new duration, range
        // and callback do not apply.
        if (animator.isStarted.not()) {
            animator.duration = duration
            // The percent is scaled to the ClipDrawable level range of 0 to 10000. For example, 40
            // animates levels 4000 to 10000 linearly over the whole duration.
            animator.setIntValues(startingProgress * 100, 100 * 100)
            animator.interpolator = LinearInterpolator()
            // Listeners from earlier starts are dropped, so each end runs only the latest
            // callback, once.
            animator.removeAllUpdateListeners()
            animator.removeAllListeners()
            animator.addUpdateListener {
                clipDrawable.level = it.animatedValue as Int
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationCancel(p0: Animator) {}
                // Cancelling a started animator also reaches this method, so stopWaiting and a
                // restart at 100 run the callback too.
                override fun onAnimationEnd(p0: Animator) {
                    resetProgress()
                    onAnimationEnd()
                }
            })
            animator.start()
            showWaitingText()
        }
    }
}
