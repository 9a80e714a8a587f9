/*
 * Turns a pointer event into a packed scroll offset. It sums every change's m() delta, then
 * multiplies x and y by negated scroll factors. Above SDK O the factors come from
 * ViewConfiguration; otherwise both are 64 dp in pixels.
 */
package unnamed

import android.os.Build
import android.view.ViewConfiguration

import androidx.compose.ui.input.pointer.PointerEvent

class WheelScrollHandler(
    private val viewConfiguration: ViewConfiguration
) : ql2 {
    override fun DensityConverter.c(
        event: PointerEvent,
        bounds: Long
    ): pP1 {
        val verticalScrollFactor =
            -when {
                // On O and below the factor is 64 dp in pixels, for example 64 at density 1 or 128
                // at density 2.
                Build.VERSION.SDK_INT > Build.VERSION_CODES.O ->
                    ViewConfigurationHelper.getVerticalScrollFactor(viewConfiguration)
                else -> toPx(DpConverter.m(64))
            }
        val horizontalScrollFactor =
            -when {
                Build.VERSION.SDK_INT > Build.VERSION_CODES.O ->
                    ViewConfigurationHelper.getHorizontalScrollFactor(viewConfiguration)
                else -> toPx(DpConverter.m(64))
            }
        val changes = event.c()
        // Starts from pP1.b.c() and adds each change's delta in turn.
        var scrollDelta = pP1.b.c()
        for (i in changes.indices) {
            val change = changes[i]
            val changeDelta = change.m()
            scrollDelta += changeDelta
        }
        // Both factors are negated, so a positive summed delta produces a negative offset.
        val deltaX = scrollDelta.x * horizontalScrollFactor
        val deltaY = scrollDelta.y * verticalScrollFactor
        // Pack x into the high and y into the low 32 bits
        return pP1(
            (deltaX.toRawBits().toLong() shl 32) or (deltaY.toRawBits().toLong() and 0xffffffffL)
        )
    }
}
