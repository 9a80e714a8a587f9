/*
 * Draws a sub-rectangle of an ImageBitmap, scaled to whatever size the draw scope provides. The
 * source rectangle is checked once at construction and reported as the intrinsic size. Alpha,
 * color filter and filter quality are stored by their setters and read on each draw. Equality and
 * hashing cover the image, source rectangle and filter quality, but not alpha or color filter.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.toSize

/**
 * [Painter] implementation that draws a region of an [ImageBitmap] into
 * the provided [DrawScope].
 */
internal class BitmapPainter(
    private val image: ImageBitmap,
    private val srcOffset: IntOffset = IntOffset.Zero,
    private val srcSize: IntSize = IntSize(image.width, image.height)
) : Painter() {

    // Validated source size, reported as the intrinsic size.
    private val packedSize = validateSize(srcOffset, srcSize)
    /**
     * Stored by applyAlpha and passed to drawImage on every draw.
     */
    private var alpha: Float = 1.0f
    private var colorFilter: ColorFilter? = null
    private var filterQuality: FilterQuality = FilterQuality.Low

    /**
     * Returning true tells Painter that this class applies the alpha itself in onDraw.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    /**
     * The filtering method to use when scaling the bitmap. By default, [FilterQuality.Low] is used.
     */
    fun setFilterQuality(value: FilterQuality) {
        filterQuality = value
    }

    override fun intrinsicSize(): Size = packedSize.toSize()

    /**
     * The float scope size is rounded to whole pixels for the destination, e.g. 100.6 by 49.4
     * draws into 101 by 49.
     */
    override fun DrawScope.onDraw() {
        drawImage(
            image = image,
            srcOffset = srcOffset,
            srcSize = srcSize,
            dstSize = IntSize(
                Math.round(size.width),
                Math.round(size.height)
            ),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    /**
     * Runs during construction and throws IllegalArgumentException for a negative offset or size,
     * or a size wider or taller than the image.
     */
    private fun validateSize(srcOffset: IntOffset, srcSize: IntSize): IntSize {
        require(
            srcOffset.x >= 0 &&
                    srcOffset.y >= 0 &&
                    srcSize.width >= 0 &&
                    srcSize.height >= 0 &&
                    srcSize.width <= image.width &&
                    srcSize.height <= image.height
        )
        return srcSize
    }

    /**
     * Painters that differ only in alpha or color filter compare equal, because those two are left
     * out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BitmapPainter) return false

        if (image != other.image) return false
        if (srcOffset != other.srcOffset) return false
        if (srcSize != other.srcSize) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal painters hash equally.
     */
    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    override fun toString(): String {
        return "BitmapPainter(" +
                "image=$image, " +
                "srcOffset=$srcOffset, " +
                "srcSize=$srcSize, " +
                "filterQuality=$filterQuality" +
                ")"
    }
}
