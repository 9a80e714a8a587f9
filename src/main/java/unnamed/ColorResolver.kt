/*
 * Composable contract that returns a Long color for a Long lock value and a Float state.
 */
package unnamed

import androidx.compose.runtime.Composable

interface ColorResolver {
    @Composable
    fun resolveColor(lock: Long, state: Float): Long
}
