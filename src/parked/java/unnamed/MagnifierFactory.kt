package unnamed

import android.view.View
import android.widget.Magnifier
import androidx.compose.foundation.PlatformMagnifierFactory

/**
 * Creates plain [Magnifier]s that ignore the requested size, style and zoom.
 */
object MagnifierFactory : PlatformMagnifierFactory {
    /**
     * False, because create ignores initialZoom and update ignores zoom.
     */
    override val canUpdateZoom: Boolean = false

    /**
     * Only view is used; size, style, density and zoom arguments are dropped.
     */
    override fun create(
        view: View,
        useTextDefault: Boolean,
        size: Long,
        cornerRadius: Float,
        elevation: Float,
        clippingEnabled: Boolean,
        density: DensityConverter,
        initialZoom: Float
        ) = AndroidMagnifier(Magnifier(view))

    open class AndroidMagnifier(val magnifier: Magnifier) : PlatformMagnifier {
        // magnifierCenter and zoom are ignored; only the source point is shown.
        override fun update(sourceCenter: Long, magnifierCenter: Long, zoom: Float) {
            // sourceCenter packs x in the high and y in the low 32 bits as float bits
            magnifier.show(
                Float.fromBits((sourceCenter shr 32).toInt()),
                Float.fromBits((sourceCenter and 0xffffffffL).toInt())
            )
        }

        // Width goes in the high and height in the low 32 bits; e.g. 100×50 packs to 429496729650.
        override val size: Long
            get() = PackedIntSize.of((magnifier.width.toLong() shl 32) or (magnifier.height.toLong() and 0xffffffffL))

        override fun dismiss() = magnifier.dismiss()

        // Delegates to Magnifier.update to redraw the shown content.
        override fun updateContent() = magnifier.update()
    }
}
