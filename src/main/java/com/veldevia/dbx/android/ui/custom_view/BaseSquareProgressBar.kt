package com.veldevia.dbx.android.ui.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A rounded square outline drawn with [paintStroke]; a subclass gives its sizes and calls
 * [rebuildPath] once they are set.
 */
abstract class BaseSquareProgressBar @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {

    abstract var cornerRadius: Float
    abstract var fullHorizLineLength: Float
    abstract var horizLineLength: Float
    abstract var fullVerticLineLength: Float
    abstract var vertLineLength: Float
    abstract var cornerLength: Float
    abstract var totalLength: Float
    abstract var offset: Float
    abstract var paintStroke: Paint
    abstract var path: Path

    /** The outline, inset by half the stroke so it stays inside the view's size. */
    fun rebuildPath() {
        val inset = offset / 2
        path.reset()
        path.addRoundRect(
            inset, inset, fullHorizLineLength - inset, fullVerticLineLength - inset,
            cornerRadius, cornerRadius, Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paintStroke)
    }
}
