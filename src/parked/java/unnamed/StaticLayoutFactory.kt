/*
 * Builds StaticLayout instances from TextLayoutParams and checks whether a layout's lines fit.
 */
package unnamed

import android.text.StaticLayout

interface StaticLayoutFactory {
    fun canFitLines(
        layout: StaticLayout,
        useFallbackLineSpacing: Boolean
    ): Boolean

    fun buildLayout(params: TextLayoutParams): StaticLayout
}
