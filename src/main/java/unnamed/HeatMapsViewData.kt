/*
 * Bundles heat-map data with an update flag and two text sizes.
 */
package unnamed

data class HeatMapsViewData(
    val update: Boolean,
    val data: HeatMapData,
    val heatMapsTextSize: Int,
    val prefixTextSize: Int)
