/*
 * Maps boosts to zones; time defaults to -1 when omitted.
 */
package unnamed

interface ZoneProvider {

    fun getZones(boosts: List<Boost>, time: Long = -1): List<BoostZone>

}
