package unnamed

/**
 * Turns boost zones into the polygons drawn on the map, in the day or night colours.
 */
interface ZoneParser {
    fun buildPolylines(zones: List<BoostZone>, isNightMode: Boolean): List<BoostPolygonResult>

    fun parse(zones: List<BoostZone>, isNightMode: Boolean): List<BoostPolygonResult> = buildPolylines(zones, isNightMode)
}
