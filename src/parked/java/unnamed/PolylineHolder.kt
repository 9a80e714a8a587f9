/*
 * A map node that holds a polyline and its click callback. Removing the node removes the polyline.
 */
package unnamed

class PolylineHolder(
    val polyline: Polyline,
    var onPolylineClick: (Polyline) -> Unit
) : MapNode {

    override fun onRemoved() {
        this.polyline.remove()
    }
}
