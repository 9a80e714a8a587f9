package unnamed

/**
 * The heat-map data of a city, as the city selection streams it; forceShowHeatMap asks the map
 * to show it even when it is hidden.
 */
class CityItem(val data: HeatMapModel, val forceShowHeatMap: Boolean)
