package unnamed

/** The map's event callbacks held by MapState (the map view calls them). */
open class MapOptions
