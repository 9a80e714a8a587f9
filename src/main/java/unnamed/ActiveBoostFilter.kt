/*
 * Keeps only the boosts whose time window contains the given instant, then merges their zones into
 * one list in boost order. A negative time skips the window check, so the zones of all boosts are
 * returned.
 */
package unnamed

class ActiveBoostFilter : ZoneProvider {

    override fun getZones(boosts: List<Boost>, time: Long): List<BoostZone> {
        val filteredBoosts: MutableList<Boost> = mutableListOf()
        for (boost in boosts) {
            // A negative time keeps every boost regardless of its time window.
            val hasNoTimeLimit = time < 0L
            if (!hasNoTimeLimit) {
                // Both ends of the range count, so a window of 100..200 keeps a boost at time 200.
                if (time in boost.beginMillis()..boost.endMillis()) {
                    filteredBoosts.add(boost)
                }
            } else {
                filteredBoosts.add(boost)
            }
        }

        val filteredZones: MutableList<BoostZone> = mutableListOf()
        for (boost: Boost in filteredBoosts) {
            filteredZones.addAll(boost.zones)
        }
        return filteredZones
    }
}
