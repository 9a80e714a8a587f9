/*
 * A modifier that measures through a replaceable lambda. The overridden extension n forwards its
 * receiver, measurable and constraints to the current measureBlock and returns that result, so
 * setMeasureBlock changes every later call.
 */
package unnamed

import androidx.compose.ui.layout.h

class LayoutModifierImpl(
    private var measureBlock: ItemContentLambda<in h, in Measurer, in Constraints, out MeasureResult>
) : androidx.compose.ui.b.c(), androidx.compose.ui.node.b {
    fun setMeasureBlock(measureBlock: ItemContentLambda<in h, in Measurer, in Constraints, out MeasureResult>) {
        this.measureBlock = measureBlock
    }

    override fun h.n(measurable: Measurer, constraints: Constraints): MeasureResult =
        measureBlock(this, measurable, constraints)

    override fun toString(): String = "LayoutModifierImpl(measureBlock=$measureBlock)"
}
