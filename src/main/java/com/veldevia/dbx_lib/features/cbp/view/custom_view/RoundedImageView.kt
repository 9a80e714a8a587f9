/*
 * An ImageView that clips its drawing to a rounded rectangle with a fixed corner radius of 40
 * pixels.
 */
package com.veldevia.dbx_lib.features.cbp.view.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val cornerRadius = 40f
    private var clipPath = Path()
    private var bounds = RectF(0f, 0f, 0f, 0f)
    override fun onDraw(canvas: Canvas) {
        // Bounds are refreshed on every draw, so the clip follows size changes.
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()

        // Reset keeps rectangles from earlier draws from piling up in the path.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
        // Clipping before super.onDraw limits the image drawing to the rounded shape.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

}
