/*
 * Provides a Compose node that sizes and draws a Painter. Layout and intrinsic queries pass
 * through modifyConstraints, which raises the minimum constraints to the painter's size as scaled
 * by scaleToIntrinsicSize. Drawing scales the painter to the draw area, places it with alignment
 * and paints it beneath the node's content. All paths first compare painter.k() with SizeOps
 * unspecified. When it is unspecified, intrinsic queries are passed to the child unchanged, and
 * layout fills bounded constraints.
 */
package unnamed

import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.h
import androidx.compose.ui.layout.m

internal class PainterNode(
    var painter: Painter,
    var alignment: MaterialShapes,
    var contentScale: ColorScheme,
    var alpha: Float,
    var colorFilter: ColorFilterWrapper?,
    ):androidx.compose.ui.b.c(),ViewBinder,androidx.compose.ui.node.b{

    override fun l2(): Boolean {
        return false
    }
    /**
     * Returns zero for an empty dstSize, and returns dstSize itself when painter.k() is
     * unspecified. Otherwise it scales painter.k() by the factor from contentScale. For example,
     * with painter.k() = 100x50, dstSize 200x200 and a factor of 2 on both axes, the result is
     * 200x100.
     */
    private fun scaleToIntrinsicSize(dstSize: Long): Long{
        if(SizeOps.isEmpty(dstSize))return SizeOps.Companion.zero()
        val intrinsicSize = painter.k()
        if(intrinsicSize == SizeOps.Companion.unspecified()) return dstSize

        var fixedDstWidth = SizeOps.width(intrinsicSize)
        // A painter with no finite width borrows the destination width, so the scale factor is
        // computed from a finite size.
        if(fixedDstWidth.isInfinite() || fixedDstWidth.isNaN()) fixedDstWidth = SizeOps.width(dstSize)

        var fixedDstHeight = SizeOps.height(intrinsicSize)
        if(fixedDstHeight.isInfinite() || fixedDstHeight.isNaN()) fixedDstHeight = SizeOps.height(dstSize)

        val scaleFactor = contentScale.computeScaleFactor(SizeFactory.of(fixedDstWidth,fixedDstHeight),dstSize)

        val scaledWidth = ScaleFactorOps.scaleX(scaleFactor)
        val scaleHeight = ScaleFactorOps.scaleY(scaleFactor)

        // A non-finite factor, which can come from a zero-sized source, would give a meaningless
        // size, so the destination size is returned as it is.
        return if(scaledWidth.isInfinite() || scaledWidth.isNaN() || scaleHeight.isNaN() || scaleHeight.isInfinite()){
            dstSize
        }else{
            ScaleFactorMath.times(scaleFactor,SizeFactory.of(fixedDstWidth,fixedDstHeight))
        }
    }
    /**
     * Changes only minWidth and minHeight; the maximums are never altered, so the child can still
     * grow but not below the scaled painter size. When both dimensions are already fixed, the
     * constraints are returned untouched.
     */
    private fun modifyConstraints(constraints: Long): Long {
        val hasFixedWidth = ConstraintsOps.hasFixedWidth(constraints)
        val hasFixedHeight = ConstraintsOps.hasFixedHeight(constraints)
        if(hasFixedWidth && hasFixedHeight){
            return constraints
        }
        val isBounded = ConstraintsOps.hasBoundedWidth(constraints) && ConstraintsOps.hasBoundedHeight(constraints)
        val intrinsicSize = painter.k()
        // With no size from painter.k(), bounded constraints become fixed at their maximum so the
        // node fills the available space; unbounded ones are left as they are.
        if(intrinsicSize == SizeOps.Companion.unspecified()){
            return if(isBounded){
                ConstraintsOps.copy(
                constraints,
                minWidth = ConstraintsOps.maxWidth(constraints),
                minHeight = ConstraintsOps.maxHeight(constraints)
                )
            }else{
                constraints
            }
        }
        val (dstWidth,dstHeight) = if(isBounded && (hasFixedWidth || hasFixedHeight)){
            // bounded with one fixed dimension: use the maximum constraints
            ConstraintsOps.maxWidth(constraints).toFloat() to ConstraintsOps.maxHeight(constraints).toFloat()
        }else{
            // A non-finite painter dimension falls back to the constraint minimum; a finite one is
            // passed through coil.compose.d with the constraints.
            val intrinsicWith = SizeOps.width(intrinsicSize)
            val intrinsicHeight = SizeOps.height(intrinsicSize)
            val width = if(intrinsicWith.isInfinite() || intrinsicWith.isNaN()){
                ConstraintsOps.minWidth(constraints).toFloat()
            } else{
                coil.compose.d.d(constraints,intrinsicWith)
            }
            val height = if(intrinsicHeight.isInfinite() || intrinsicHeight.isNaN()){
                ConstraintsOps.minHeight(constraints).toFloat()
            } else{
                coil.compose.d.c(constraints,intrinsicHeight)
            }
            width to height
        }
        val size = scaleToIntrinsicSize(SizeFactory.of(dstWidth,dstHeight))
        val finalWidth = SizeOps.width(size)
        val finalHeight = SizeOps.height(size)
        // The scaled size is rounded and clamped into the constraints. For example, a scaled size
        // of 300.4x150.6 under maxima of 250x400 gives minWidth 250 and minHeight 151.
        return ConstraintsOps.copy(
            constraints,
            minWidth = ConstraintsFactory.constrainWidth(constraints, MathUtils.roundToInt(finalWidth)),
            minHeight = ConstraintsFactory.constrainHeight(constraints, MathUtils.roundToInt(finalHeight))
        )
    }
    /**
     * Finds the width that modifyConstraints allows for this width and asks the child for its
     * minimum height there. It then returns the larger of that height and the height of the scaled
     * size, so the painter is never reported smaller than the child. The other three intrinsic
     * methods follow the same pattern with the axes and min/max swapped.
     */
    override fun IntrinsicScope.minIntrinsicHeight(measurable: Measurable, width: Int): Int {
        return if(painter.k()!= SizeOps.Companion.unspecified()){
            val minWidth = ConstraintsOps.maxWidth(
                modifyConstraints(
                    ConstraintsFactory.create(maxWidth = width)
                )
            )
            val minHeight = measurable.minIntrinsicHeight(minWidth)
            val scaledSize = scaleToIntrinsicSize(
                SizeFactory.of(width.toFloat(),minHeight.toFloat()))
            kotlin.math.max(
                MathUtils.roundToInt(
                    SizeOps.height(scaledSize)
                ),minHeight
            )
        }else{
            measurable.minIntrinsicHeight(width)
        }
    }
    /**
     * Mirrors minIntrinsicHeight with the axes swapped: the height comes from the modified
     * constraints and the width is the answer.
     */
    override fun IntrinsicScope.minIntrinsicWidth(measurable: Measurable, height: Int): Int {
        return if(painter.k() != SizeOps.Companion.unspecified()){
            val minHeight = ConstraintsOps.maxHeight(
                modifyConstraints(
                    ConstraintsFactory.create(maxHeight = height)
                )
            )
            val minWidth = measurable.minIntrinsicWidth(minHeight)
            val scaledSize = scaleToIntrinsicSize(
                SizeFactory.of(minWidth.toFloat(),height.toFloat())
            )
            kotlin.math.max(
                MathUtils.roundToInt(SizeOps.width(scaledSize)),minWidth
            )
        }else{
            measurable.minIntrinsicWidth(height)
        }
    }

    /**
     * Same as minIntrinsicWidth, but asks the child for its maximum width.
     */
    override fun IntrinsicScope.maxIntrinsicWidth(measurable: Measurable, height: Int): Int {
        return if (painter.k() != SizeOps.Companion.unspecified()) {
            val maxHeight = ConstraintsOps.maxHeight(
                modifyConstraints(
                    ConstraintsFactory.create(maxHeight = height)
                )
            )
            val maxWidth = measurable.maxIntrinsicWidth(maxHeight)
            val constraintSize = scaleToIntrinsicSize(SizeFactory.of(maxWidth.toFloat(), height.toFloat()))
            kotlin.math.max(
                MathUtils.roundToInt(SizeOps.width(constraintSize)),
                maxWidth
            )
        } else {
            measurable.maxIntrinsicWidth(height)
        }
    }

    /**
     * Same as minIntrinsicHeight, but asks the child for its maximum height.
     */
    override fun IntrinsicScope.maxIntrinsicHeight(measurable: Measurable, width: Int): Int {
        return if (painter.k() != SizeOps.Companion.unspecified()) {
            val maxWidth = ConstraintsOps.maxWidth(
                modifyConstraints(
                    ConstraintsFactory.create(maxWidth = width)
                )
            )
            val maxHeight = measurable.maxIntrinsicHeight(maxWidth)
            val constraintSize = scaleToIntrinsicSize(SizeFactory.of(width.toFloat(), maxHeight.toFloat()))
            kotlin.math.max(
                MathUtils.roundToInt(SizeOps.height(constraintSize)),
                maxHeight
            )
        } else {
            measurable.maxIntrinsicHeight(width)
        }
    }

    /**
     * Computes the scaled painter size for the current draw area and the offset that aligns it in
     * that area, honouring the layout direction.
     */
    override fun DrawingScope.M() {

        val intrinsicSize = scaleToIntrinsicSize(size())

        val alignmentSize = alignment.align(
            coil.compose.d.m(intrinsicSize),
            coil.compose.d.m(size()),
            getLayoutDirection()
            )
        // translate the content by the offset of the scaled intrinsic size
        // aligned inside the draw scope size
        val x = IntOffsetOps.x(alignmentSize)
        val y = IntOffsetOps.y(alignmentSize)

        // The painter is drawn before drawContent, so the node's own content appears on top of it.
        drawContext().transform().translate(x.toFloat(),y.toFloat())
        painter.j(this,intrinsicSize,alpha,colorFilter)

        //re translate back
        drawContext().transform().translate(-x.toFloat(),-y.toFloat())
        // Because the transform was translated back, the content is drawn at its normal position
        // and not shifted by the alignment offset.
        drawContent()
    }

    /**
     * Measures the child under the raised minimums from modifyConstraints and places it at 0,0, in
     * a layout whose dimensions are read from the placeable.
     */
    override fun h.measure(
        measurable: LayoutMeasurable,
        constraints: Long
    ): LayoutResult {
        val placeable = measurable.measure(modifyConstraints(constraints))
        return e0(
            placeable.R0(),
            placeable.F0()
        ) { placeable.l(0, 0) }
    }
}
