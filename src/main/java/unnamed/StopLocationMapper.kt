/*
 * Maps a Unit and NextStopInfo pair to the Location at second.stop.stop.location and discards the
 * Unit.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Location
import unnamed.RideStopsManager.NextStopInfo

object StopLocationMapper : Function<Pair<Unit, NextStopInfo>, Location> {
    override fun apply(it: Pair<Unit, NextStopInfo>): Location {
        return it.second.stop.stop.location
    }
}
