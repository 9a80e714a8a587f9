/*
 * Turns any Drawable into a Bitmap with a requested config and target size, and reuses a
 * BitmapDrawable's own bitmap when it already fits. renderDrawable first tries isConfigMatching
 * and isSizeSatisfied on that bitmap. Otherwise it measures the drawable, gets a multiplier from
 * ScaleCalculator.calculateScale and draws into a new bitmap. isSizeSatisfied uses the same
 * target-size rule as the render path and accepts only a multiplier of exactly 1.0.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil.size.Scale
import kotlin.math.roundToInt

object BitmapScaler {
    /**
     * Convert [drawable] into a [Bitmap] with the specified config [config].
     *
     * Not all [Drawable]s are backed by [Bitmap]s so this function is needed to convert them
     * into a common format.
     */
    fun renderDrawable(
        drawable: Drawable,
        config: Bitmap.Config,
        size: TargetSize,
        scale: Scale,
        allowInexactSize: Boolean,
    ): Bitmap {
        val existing = drawable as? BitmapDrawable
        if (existing != null) {
            val bitmap = existing.bitmap
            if (isConfigMatching(bitmap, config) &&
                isSizeSatisfied(
                    allowInexactSize = allowInexactSize,
                    bitmap = bitmap,
                    size = size,
                    scale = scale,
                )
            ) {
                return bitmap
            }
        }

        // mutate() lets the bounds change below stay on this drawable instead of affecting other
        // drawables that share its constant state.
        val mutableDrawable = drawable.mutate()

        // A width or height that is zero or negative falls back to 512, so the new bitmap never
        // gets a zero or negative dimension.
        val srcWidth = mutableDrawable.width.takeIf { it > 0 } ?: 512
        val srcHeight = mutableDrawable.height.takeIf { it > 0 } ?: 512

        // Without a requested size the drawable keeps its own size.
        val multiplier = ScaleCalculator.calculateScale(
            srcWidth,
            srcHeight,
            if (size.isUnspecified()) srcWidth else size.width.dimension(scale),
            if (size.isUnspecified()) srcHeight else size.height.dimension(scale),
            scale,
        )

        // The multiplier applies to both sides, which keeps the aspect ratio. For example, 0.5 on
        // a 200x100 source gives a 100x50 bitmap.
        val dstWidth = (multiplier * srcWidth).roundToInt()
        val dstHeight = (multiplier * srcHeight).roundToInt()
        val output = Bitmap.createBitmap(dstWidth, dstHeight, config.softConfig)

        // Draw at the output size, then restore the drawable's original bounds.
        val bounds = mutableDrawable.bounds
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        mutableDrawable.setBounds(0, 0, dstWidth, dstHeight)

        val canvas = Canvas(output)
        mutableDrawable.draw(canvas)
        mutableDrawable.setBounds(left, top, right, bottom)
        return output
    }

    fun isConfigMatching(bitmap: Bitmap, config: Bitmap.Config): Boolean {
        // The comparison uses the converted softConfig, the same config a newly created bitmap
        // gets, so a reused bitmap and a rendered one agree.
        return bitmap.config == config.softConfig
    }

    fun isSizeSatisfied(
        allowInexactSize: Boolean,
        bitmap: Bitmap,
        size: TargetSize,
        scale: Scale,
    ): Boolean {
        // With inexact sizes allowed, any existing bitmap of the right config is reused whatever
        // its dimensions.
        if (allowInexactSize) {
            return true
        }

        return ScaleCalculator.calculateScale(
            bitmap.width,
            bitmap.height,
            if (size.isUnspecified()) bitmap.width else size.width.dimension(scale),
            if (size.isUnspecified()) bitmap.height else size.height.dimension(scale),
            scale,
        ) == 1.0
    }
}
