package unnamed

import android.location.Location

object DriverLocationLogger : YX<Location> {
    override fun accept(location: Location) = log("on new driver location: {}", location)
}
