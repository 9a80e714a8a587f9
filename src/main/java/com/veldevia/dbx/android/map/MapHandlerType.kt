package com.veldevia.dbx.android.map

/** Which map library draws the main map. */
enum class MapHandlerType {
    GOOGLE_MAP
}
