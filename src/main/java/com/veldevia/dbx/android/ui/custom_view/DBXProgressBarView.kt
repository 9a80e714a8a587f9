/*
 * Draws a horizontal bar whose fill child takes a percentage of the constraint layout's width. The
 * colour of its track background can be changed at runtime.
 */
package com.veldevia.dbx.android.ui.custom_view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.DBXProgressBarBinding

class DBXProgressBarView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val binding = DBXProgressBarBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProgress(progressPercentage: Float) {
        var progress = progressPercentage

        // keep the progress within (0, 1], showing a minimal fill for non-positive values
        if (progress <= 0F) {
            // Example: -0.2 or 0 becomes 0.05, 1.3 becomes 1, and 0.5 is kept.
            progress = .05F
        } else if (progress > 1F) {
            progress = 1F
        }

        // update the constrain layout params
        val params = (binding.fill.layoutParams as ConstraintLayout.LayoutParams)
        params.matchConstraintPercentWidth = progress
        // Assigning the params back makes the view lay out again with the new width.
        binding.fill.layoutParams = params
    }

    fun setProgressColor(progressColor: Int) {
        // The track background must be a GradientDrawable, and the argument is a colour value, not
        // a resource id.
        val background = binding.track.background as GradientDrawable
        background.setColor(progressColor)
    }

}
