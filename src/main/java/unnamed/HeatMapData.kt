package unnamed

/**
 * The heat-map content the map draws.
 */
class HeatMapData
