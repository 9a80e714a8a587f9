/*
 * Logs every driver Location it receives, with no filtering or change.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import android.location.Location

object DriverLocationLogger : Consumer<Location> {
    override fun accept(location: Location) = log("on new driver location: {}", location)
}
