/*
 * Maps each ETA provider to its string identifier, which is used both by parse and as the toString
 * output.
 */
package com.veldevia.dbx_lib.features.directions

enum class EtaSource(val value: String) {
    Google("google"),
    RouteManagement("route-management"),
    GTServer("gtforge"),
    MapBox("mapbox"),
    TwoGis("2gis"),
    OSRM("OSRM"),
    HERE("here");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "osrm" does not match OSRM, and any
         * unrecognized string falls back to Google.
         */
        fun parse(value: String): EtaSource = when(value) {
            Google.value -> Google
            RouteManagement.value -> RouteManagement
            GTServer.value -> GTServer
            MapBox.value -> MapBox
            TwoGis.value -> TwoGis
            OSRM.value -> OSRM
            HERE.value -> HERE
            else -> Google
        }
    }

    override fun toString(): String {
        return value
    }
}
