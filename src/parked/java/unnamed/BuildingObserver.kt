/*
 * Observer callbacks with empty default bodies, so implementers override only what they need.
 */
package unnamed

interface BuildingObserver {
    fun onBuildingChanged(building: Building) {
    }

    fun reset() {
    }
}
