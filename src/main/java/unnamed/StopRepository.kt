/*
 * Declares storage of tracked ride stops keyed by UUID string, with per-stop actions, bulk updates
 * and change notifications.
 */
package unnamed

import unnamed.RideStopsManager.TrackedStop

interface StopRepository {
    fun getStop(uudi : String): TrackedStop;
    fun count() : Int;
    fun putActions(stopUUID: String, actions: HashMap<String, String> )
    fun clear();
    fun notifyChange(changeType: Int)
    fun updateStops(stops: List<TrackedStop>, func : String)
    fun getStops(): List<TrackedStop>
}
