package unnamed

/**
 * The heat-map data of a city, as the city selection streams it.
 */
class CityItem
