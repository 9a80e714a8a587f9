package unnamed

import android.content.res.Resources
import android.os.Handler
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions

/**
 * The heat map layer on a Google map: one filled polygon a cell, in the cell's colour. It keeps the
 * data it was last given and whether it is on the map; drawing happens on the main thread handler
 * it is given.
 */
class GoogleHeatMapLayer(
    private val map: GoogleMapWrapper<*>,
    private val resources: Resources,
) : HeatMapLayer {

    private var attached = false
    private var lastData: HeatMapData? = null
    private var textSize = 0
    private var prefixTextSize = 0
    private var polygons: List<Polygon> = emptyList()
    @Volatile
    private var generation = 0

    override fun draw(textSize: Int, prefixTextSize: Int, heatMapData: HeatMapData, mainThreadHandler: Handler) {
        this.textSize = textSize
        this.prefixTextSize = prefixTextSize
        val drawGeneration = ++generation
        mainThreadHandler.post {
            if (drawGeneration != generation) return@post
            polygons.forEach { it.remove() }
            polygons = heatMapData.getPolygons().zip(heatMapData.getColors()) { points, color ->
                map.addPolygon(PolygonOptions().addAll(points).fillColor(color).strokeWidth(0f))
            }
            lastData = heatMapData
            attached = true
        }
    }

    override fun clear(shouldClearMap: Boolean) {
        generation++
        polygons.forEach { it.remove() }
        polygons = emptyList()
        attached = false
        if (shouldClearMap) {
            lastData = null
        }
    }

    override fun isAttached(): Boolean = attached

    fun getLastData(): HeatMapData? = lastData
}
