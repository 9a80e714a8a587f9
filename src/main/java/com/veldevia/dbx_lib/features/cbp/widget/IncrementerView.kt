/*
 * Counter widget that animates a number change: the value container slides up by one text height
 * while the current value fades out and the next fades in, then a callback fires after a pause.
 * setValue restores the resting layout at a given number.
 */
package com.veldevia.dbx_lib.features.cbp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kotlin.Function0 as ActionCallback
import unnamed.AnimationTimings
import unnamed.IncrementerViewBinding

class IncrementerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val binding: IncrementerViewBinding = IncrementerViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Unclipped so the sliding texts stay drawn while translated past the view's bounds.
        clipToPadding = false
        clipChildren = false
    }

    fun animateIncrement(from: Int, to: Int, actionAfter: ActionCallback<Unit>) {
        binding.currentValueText.text = from.toString()
        binding.nextValueText.text = to.toString()

        // The height is read at call time; before the first layout it is 0, so the container does
        // not move.
        binding.valuesContainer.animate().setDuration(AnimationTimings.duration())
            .translationY(-binding.currentValueText.height.toFloat())

        binding.currentValueText.animate().setDuration(AnimationTimings.duration()).alpha(0f)

        with(binding.nextValueText) {
            visibility = VISIBLE
            animate().setDuration(AnimationTimings.duration()).alpha(1f).withEndAction {
                // Fires 1150 ms after the fade-in ends, posted through nextValueText's own queue.
                postDelayed({ actionAfter.invoke() }, 1150L)
            }
        }
    }

    fun setValue(value: Int) {
        // Undoes animateIncrement's slide and fades, so the next animation starts from rest.
        binding.valuesContainer.translationY = 0f
        binding.currentValueText.alpha = 1f
        binding.currentValueText.text = value.toString()
        binding.nextValueText.text = value.toString()
        binding.nextValueText.alpha = 0f
    }
}
