package unnamed

/**
 * The heat-map content the map draws: the cells' polygons and colours of the model it is made from.
 */
class HeatMapData(model: HeatMapModel) : HeatMapModel by model
