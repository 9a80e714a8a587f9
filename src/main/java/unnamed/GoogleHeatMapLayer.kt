package unnamed

import android.content.res.Resources
import android.os.Handler

/**
 * The heat map layer on a Google map. It keeps the data it was last given and whether it is on the
 * map; drawing happens on the main thread handler it is given.
 */
class GoogleHeatMapLayer(
    private val map: GoogleMapWrapper<*>,
    private val resources: Resources,
) : HeatMapLayer {

    private var attached = false
    private var lastData: HeatMapData? = null
    private var textSize = 0
    private var prefixTextSize = 0

    override fun draw(textSize: Int, prefixTextSize: Int, heatMapData: HeatMapData, mainThreadHandler: Handler) {
        this.textSize = textSize
        this.prefixTextSize = prefixTextSize
        mainThreadHandler.post {
            lastData = heatMapData
            attached = true
        }
    }

    override fun clear(shouldClearMap: Boolean) {
        attached = false
        if (shouldClearMap) {
            lastData = null
        }
    }

    override fun isAttached(): Boolean = attached

    fun getLastData(): HeatMapData? = lastData
}
