/*
 * Declares Modifier extensions for centering and for aligning by a BoxAlignment.
 */
package unnamed

import androidx.compose.ui.Modifier

interface AlignmentModifiers {
    fun Modifier.centerIn(): Modifier

    fun Modifier.align(alignment: BoxAlignment): Modifier
}
