/*
 * Reads the scaled horizontal and vertical scroll factors from a ViewConfiguration and returns
 * each unchanged as a Float.
 */
package unnamed

import android.view.ViewConfiguration

internal object ViewConfigurationHelper {
    fun getHorizontalScrollFactor(configuration: ViewConfiguration): Float =
        configuration.scaledHorizontalScrollFactor

    fun getVerticalScrollFactor(configuration: ViewConfiguration): Float =
        configuration.scaledVerticalScrollFactor
}
