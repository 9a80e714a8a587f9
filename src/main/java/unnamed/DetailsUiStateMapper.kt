/*
 * Builds the loaded details state of one order. It decides whether the destination shows, asks the
 * formatter for the pickup item, then for either the line-trip items or the info items, and for
 * the title and map markers. Restrictions become title and subtitle texts from the media
 * repository, and the route gets its own map state.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.features.futureOrderDetails.DetailsFormatter
import com.veldevia.dbx_lib.model.Assets
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

/**
 * Builds the loaded details state of one order with the same formatter the classic screen uses.
 */
class DetailsUiStateMapper(
    private val futureBookingState: FutureBookingState,
    private val dataConverter: DetailsFormatter,
    private val mediaRepository: MediaRepository2,
    private val assets: Assets,
) {

    fun map(details: FutureBookingOrderDetails): DetailsUiState {
        // The destination shows only when the configuration allows it, the order has a non-empty
        // address, and the order is not a line trip. The same flag also decides the map markers.
        val showDestination = futureBookingState.showDestinationOnList &&
            details.destinationLocation?.address?.isNotEmpty() == true &&
            details.lineTrip == null
        val pickup = dataConverter.buildPickupItem(details, futureBookingState.hideHouseNumberOnList)
        // A line trip replaces the info items completely. The pickup item is still placed first in
        // both cases.
        val rest = details.lineTrip?.let { dataConverter.buildTripItems(it) }
            ?: dataConverter.buildInfoItems(
                details,
                showDestination,
                futureBookingState.hideHouseNumberOnList,
                futureBookingState.isRideTypeShowFlag,
                9
            )
        // Only restrictions with a configuration in the assets have texts to show.
        val restrictions = details.restrictions.orEmpty().mapNotNull { restriction ->
            assets.restrictions.firstOrNull { it.type == restriction.type }?.let {
                Pair(mediaRepository.getMedia(it.data.titleKey), mediaRepository.getMedia(it.data.subtitleKey))
            }
        }
        // Only the route positions are taken from the markers. The buttons and the controls'
        // visibility start with the defaults of DetailsMapState.
        val route = dataConverter.buildMapMarkers(details, showDestination).routeLatLng
        return DetailsUiState.Loaded(
            dataConverter.buildScreenTitle(details, true),
            listOf(pickup) + rest,
            restrictions,
            details.isReserved,
            mutableStateOf(DetailsMapState(route)),
        )
    }
}
