package unnamed

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.directions.EtaSource
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import java.util.Date

class RideEtaService(
    private val protocol: DriverProtocol,
    private val analyticsManager: AnalyticsManager,
    private val directionManager: DirectionManager,
    private val locationTracker: ILocationTracker,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val acceptOfferRepository: AcceptOfferRepository
) {

    /**
     * Falls back to order.etaToPickup both when the ETA call errors and when it returns an invalid
     * estimate.
     */
    fun estimateArrival(order: Order, isAdr: Boolean): Observable<EstimatedTimeArrival> {
        // Observable.just evaluates its argument immediately, so the location is read when this
        // method is called, not on subscription.
        val currentLocation = Observable.just(
            locationTracker.getLocation(DataManager.getInstance().systemSetting.roadsApiEnabled)
        ).applySchedulers()
        // With isAdr set, the ride destination becomes the single waypoint. A missing destination
        // is replaced by an empty TitledLocation, so the list still has one entry.
        val waypoints = if (isAdr) {
            val destinationLocation = rideDataStorageRepository.getRideData().getRide().destinationLocation
            Observable.just(destinationLocation ?: TitledLocation()).map(PickupLocationsMapper)
        } else {
            Observable.just<List<Location>>(ArrayList())
        }.applySchedulers()
        // Reported when this method is called, before anything subscribes.
        reportOrderStatus(order)
        // Loading time is measured from this call in milliseconds, so it also includes any delay
        // before subscription.
        val requestStartTime = TimeUtils.currentTimeMillis()
        return ObservablePairs.combine(currentLocation, waypoints)
            .y0 { (location, locations) ->
                Observable.just(
                    directionManager.calculateEta(
                        locations, location, order.pickupLocation, true, order.travelMode.value, true
                    )
                )
                    .onErrorReturn { order.etaToPickup }
                    .C { arrival ->
                        val errorDesc = if (!arrival.isValid) arrival.errorDescription else ""
                        // Reported before the fallback map, so analytics sees an invalid estimate
                        // with its error text. Valid estimates are reported with an empty text.
                        reportEta(order, isAdr, arrival, TimeUtils.currentTimeMillis() - requestStartTime, errorDesc)
                    }
            }
            .map { eta -> if (!eta.isValid) order.etaToPickup else eta }
    }

    fun acceptOrder(order: Order) {
        protocol.acceptOrder(order.id)
    }

    fun saveAcceptOffer(orderId: Int, distanceToPickup: Long, isAutoAccept: Boolean, willArriveAt: Date) {
        acceptOfferRepository.saveAcceptOffer(orderId, distanceToPickup, isAutoAccept, willArriveAt)
    }

    private fun reportOrderStatus(order: Order) {
        analyticsManager.trackEtaRequest(
            order.id,
            order.status.name,
            DataManager.getInstance().systemSetting.locationServiceEnv,
            TimeUtils.currentTimeMillis()
        )
    }

    private fun reportEta(
        order: Order,
        isAdr: Boolean,
        eta: EstimatedTimeArrival,
        googleEtaLoadingTime: Long,
        errorDesc: String
    ) {
        // googleEta is 0 unless the estimate came from EtaSource.Google. serverEta always comes
        // from the order.
        val event = EtaAnalyticsEvent()
            .source(eta.source.toString())
            .orderId(order.id)
            .offerId(order.offerId)
            .googleEta(if (eta.source == EtaSource.Google) eta.duration else 0)
            .serverEta(order.etaToPickup.duration)
            .googleEtaLoadingTime(googleEtaLoadingTime)
            .country(RegionUtils.getCountryByRegionId(DataManager.getInstance().serverRegionId))
            .driverId(DataManager.getInstance().driverId)
            .isFutureRide(order.isFutureRide)
            .isAdr(isAdr)
            .distance(eta.distance)
            .errorDescription(errorDesc)
        analyticsManager.trackEtaResult(event)
    }
}
