/*
 * Converts a Location into ExternalNavigationData by pairing a LatLng built from its lat and lng
 * with the address's fullAddress text.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.Location
import com.google.android.gms.maps.model.LatLng

object LocationToLatLngMapper : Function<Location, ExternalNavigationData> {
    override fun apply(it: Location): ExternalNavigationData {
        return ExternalNavigationData(LatLng(it.lat, it.lng), it.address.fullAddress)
    }
}
