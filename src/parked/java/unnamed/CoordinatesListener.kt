/*
 * Declares one callback that receives a LayoutCoordinates value.
 */
package unnamed

interface CoordinatesListener : androidx.compose.ui.b.b {
    fun onCoordinatesChanged(coordinates: LayoutCoordinates)
}
