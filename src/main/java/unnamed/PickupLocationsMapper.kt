/*
 * Rx Function that wraps one TitledLocation into a one-element list of Location through
 * TitledLocation::toLocation.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation

internal object PickupLocationsMapper : Function<TitledLocation, List<Location>> {
    override fun apply(titledLocation: TitledLocation): List<Location> {
        return arrayOf(titledLocation).asIterable().map(TitledLocation::toLocation)
    }
}
