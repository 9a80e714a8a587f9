/*
 * Holds an identifier, a base radius in Dp and a target opacity.
 */
package unnamed

import androidx.compose.ui.unit.Dp

data class CircleParams(
    val id: Int,
    val baseRadiusDp: Dp,
    val targetOpacity: Float
)
