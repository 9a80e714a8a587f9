/*
 * Supplies the outline geometry and stroke for a BaseSquareProgressBar subclass from dimension and
 * color resources, then calls rebuildPath once in init so the path is built from these overridden
 * values.
 */
package com.veldevia.dbx.android.ui.custom_view

import android.content.Context
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import com.veldevia.dbx.android.R

class WaitForNoShowSquareProgressBar @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseSquareProgressBar(context, attributeSet, defStyleAttr) {

    override var cornerRadius: Float =
        resources.getDimension(R.dimen.wait_before_no_show_progress_radius)
    override var fullHorizLineLength: Float =
        resources.getDimension(R.dimen.multiple_stop_action_width)
    /**
     * Derived once during construction from the fields declared above it, which must stay declared
     * first; for example, width 100 and radius 10 give 80. Later changes to cornerRadius do not
     * update it.
     */
    override var horizLineLength: Float = fullHorizLineLength - 2 * cornerRadius
    override var fullVerticLineLength: Float =
        resources.getDimension(R.dimen.multiple_stop_action_height)
    override var vertLineLength: Float = fullVerticLineLength - 2 * cornerRadius
    /**
     * A full circle of 2πr for each corner, so radius 10 gives about 62.83; totalLength adds four
     * of these to both pairs of straight lengths.
     */
    override var cornerLength: Float = (2 * cornerRadius * Math.PI).toFloat()
    override var totalLength: Float = 4 * cornerLength + 2 * horizLineLength + 2 * vertLineLength

    override var offset: Float = resources.getDimension(R.dimen.wait_before_no_show_progress_width)

    override var paintStroke: Paint =
        Paint().apply {
            isAntiAlias = true
            color = resources.getColor(R.color.delivery_journey_details_line_color)
            strokeWidth = resources.getDimension(R.dimen.wait_before_no_show_progress_width)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

    override var path: Path = Path().apply {
        fillType = Path.FillType.EVEN_ODD
    }

    /**
     * Property initializers run before this block, so rebuildPath sees the lengths, paint and path
     * set above.
     */
    init {
        rebuildPath()
    }
}
