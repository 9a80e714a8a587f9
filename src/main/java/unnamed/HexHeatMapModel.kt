package unnamed

import com.google.android.gms.maps.model.LatLng

/**
 * Heat map of hexagonal cells: each cell index is placed on [grid] and coloured from its heat
 * value (the second field of the cell's array; the first is the deleted flag) by [colors].
 */
class HexHeatMapModel(
    private val grid: HexGridGeo,
    private val cells: Map<Long, Array<String>>,
    private val colors: VersionColors
) : HeatMapModel {

    private val cellPolygons: List<List<LatLng>> by lazy {
        cells.keys.map { index ->
            grid.project(grid.cellAt(index)).map { LatLng(it.latitude, it.longitude) }
        }
    }

    private val cellColors: List<Int> by lazy {
        cells.values.map { colors.getColor(it.getOrNull(HEAT_FIELD)) }
    }

    override fun getPolygons(): List<List<LatLng>> = cellPolygons

    override fun getColors(): List<Int> = cellColors

    private companion object {
        const val HEAT_FIELD = 1
    }
}
