/*
 * Loads the ETA to an order's pickup, reports it to analytics, and passes on the driver's accept
 * and reject decisions for offers. estimateArrival combines the tracked location with optional
 * destination waypoints and asks DirectionManager for an estimate. It falls back to the order's
 * own etaToPickup when the estimate is null, fails with an error or is unsuccessful. Each call
 * writes trackEtaRequest when the Observable is built and trackEtaResult for each estimate
 * produced. Accepts go to ApiProtocol or AcceptOfferRepository, while rejections run on the io
 * scheduler.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.directions.EtaSource
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables as ObservablePairs
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import java.util.Optional

class RideEtaService(
    private val protocol: ApiProtocol,
    private val analyticsManager: AnalyticsManager,
    private val directionManager: DirectionManager,
    private val locationTracker: ILocationTracker,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val acceptOfferRepository: AcceptOfferRepository
) {

    fun estimateArrival(order: Order, isAdr: Boolean): Observable<EstimatedTimeArrival> {
        // The location is read once, when estimateArrival is called rather than on subscription; a
        // null from the tracker becomes an empty Optional and reaches estimateWithWaypoints as
        // null.
        val currentLocation = Observable.just(
            Optional.ofNullable(locationTracker.getTitledLocation(DataManager.getInstance().systemSetting.roadsApiEnabled))
        ).applySchedulers()
        // With isAdr, the stored order's destination is the only waypoint, and a missing
        // destination yields a default TitledLocation instead of an error; without isAdr the
        // waypoint list is empty.
        val waypoints = if (isAdr) {
            val destinationLocation = rideDataStorageRepository.getRideData().order?.destinationLocation
            Observable.just(destinationLocation ?: TitledLocation()).map(PickupLocationsMapper)
        } else {
            Observable.just<List<Location>>(ArrayList())
        }.applySchedulers()
        // Runs at call time, so the request is tracked even if the returned Observable is never
        // subscribed.
        reportOrderStatus(order)
        // Taken at call time, so the reported loading time also covers any delay before
        // subscription.
        val requestStartTime = TimeUtils.currentTimeMillis()
        // Both sources are built from single-value just calls, so switchMap gets one pair.
        // reportEta sees the raw estimate, but the final map swaps any unsuccessful one for
        // order.etaToPickup, so analytics can log a failed estimate that the caller never
        // receives.
        return ObservablePairs.combineLatest(currentLocation, waypoints)
            .switchMap { (location, locations) ->
                Observable.fromCallable {
                    directionManager.estimateWithWaypoints(
                        locations, location.orElse(null), order.pickupLocation, true, order.travelMode?.value, true
                    ) ?: order.etaToPickup
                }
                    .onErrorReturn { order.etaToPickup }
                    .doOnNext { arrival ->
                        val errorDesc = if (!arrival.isSuccess) arrival.errorDesc else ""
                        reportEta(order, isAdr, arrival, TimeUtils.currentTimeMillis() - requestStartTime, errorDesc)
                    }
            }
            .map { eta -> if (!eta.isSuccess) order.etaToPickup else eta }
    }

    fun acceptOrder(order: Order) {
        protocol.acceptOrder(order.id)
    }

    /** The offer screen's ETA of the order (estimateArrival). */
    fun loadEta(order: Order, isAdr: Boolean): Observable<EstimatedTimeArrival> = estimateArrival(order, isAdr)

    /** The driver accepted the offer: the accept goes out through the request queue (saveAcceptOffer). */
    fun acceptOffer(orderId: Int, distanceToPickup: Int, isAutoAccept: Boolean, willArriveAt: Date) =
        saveAcceptOffer(orderId, distanceToPickup.toLong(), isAutoAccept, willArriveAt)

    /** The driver declined the offer: the rejection is sent off the main thread. */
    fun rejectOffer(order: Order) {
        // The Disposable is not kept and onErrorComplete drops any failure, so the caller never
        // learns whether the rejection reached the protocol.
        Completable.fromAction { protocol.rejectOrderByDriver(order.id) }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
    }

    fun saveAcceptOffer(orderId: Int, distanceToPickup: Long, isAutoAccept: Boolean, willArriveAt: Date) {
        acceptOfferRepository.sendAccept(orderId, distanceToPickup, isAutoAccept, willArriveAt)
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
        // googleEta is filled only for Google-sourced estimates and is 0 otherwise, while
        // serverEta always comes from the order.
        val event = EtaAnalyticsEvent()
            .source(eta.etaSource.toString())
            .orderId(order.id)
            .offerId(order.offerId)
            .googleEta(if (eta.etaSource == EtaSource.Google) eta.durationInSeconds else 0)
            .serverEta(order.etaToPickup.durationInSeconds)
            .googleEtaLoadingTime(googleEtaLoadingTime)
            .country(RegionUtils.getCountryByRegionId(DataManager.getInstance().serverRegionId))
            .driverId(DataManager.getInstance().driverId)
            .isFutureRide(order.isFutureRide)
            .isAdr(isAdr)
            .distance(eta.distanceInMeters)
            .errorDescription(errorDesc)
        analyticsManager.trackEtaResult(event)
    }
}
