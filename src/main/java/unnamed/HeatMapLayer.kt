package unnamed

import android.os.Handler

/** The heat map drawn over the main map. */
interface HeatMapLayer {

    /** Draws the heat map; text sizes are for the cell labels and their prefixes. */
    fun draw(textSize: Int, prefixTextSize: Int, heatMapData: HeatMapData, mainThreadHandler: Handler)

    /** Takes the heat map off the map; shouldClearMap also forgets what was drawn. */
    fun clear(shouldClearMap: Boolean)

    /** Whether a heat map is on the map now. */
    fun isAttached(): Boolean
}
