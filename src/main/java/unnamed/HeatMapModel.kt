package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * Heat-map content ready to draw: one polygon per cell and the fill colour of each, in the same
 * order.
 */
interface HeatMapModel {
    fun getPolygons(): List<List<LatLng>>

    fun getColors(): List<Int>
}
