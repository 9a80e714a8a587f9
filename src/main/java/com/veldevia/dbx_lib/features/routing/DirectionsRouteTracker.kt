package com.veldevia.dbx_lib.features.routing

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.DirectionManager
import unnamed.FeatureHubRepository
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

/**
 * The route tracker the order state machine and the upcoming-order service share: on start it asks the
 * directions for the ETA from the driver's last location to the order's pickup (to pickup, ADR: through
 * the given stop points) or destination, and hands it to the subscribers; an empty, untrusted ETA when
 * no route came back.
 */
class DirectionsRouteTracker : RouteTracker {
    private var directionManager: DirectionManager? = null
    private var locationTracker: ILocationTracker? = null
    private val events = PublishSubject.create<ETARepository.EtaEvent>()
    private var request: Disposable? = null

    override fun setup(featureHubRepository: FeatureHubRepository, directionRouteManager: DirectionManager, locationTracker: ILocationTracker) {
        this.directionManager = directionRouteManager
        this.locationTracker = locationTracker
    }

    override fun start(order: Order, mode: ETARepository.NavigationMode, stopPoints: List<Location>?) {
        stop()
        val directions = directionManager ?: return
        val location = locationTracker?.lastKnownLocation ?: return
        val origin = TitledLocation(location.latitude, location.longitude, "")
        val destination = if (mode == ETARepository.NavigationMode.TO_DESTINATION) order.destinationLocation else order.pickupLocation
        request = Observable.fromCallable {
            directions.estimateWithWaypoints(stopPoints, origin, destination, true, "driving", false) ?: EstimatedTimeArrival()
        }.subscribeOn(Schedulers.io())
            .onErrorReturnItem(EstimatedTimeArrival())
            .subscribe { eta -> events.onNext(ETARepository.EtaEvent(eta, eta.encodedPolyLine != null, false)) }
    }

    override fun subscribe(observer: ThrowingConsumer<ETARepository.EtaEvent>): Disposable = events.subscribe(observer)

    override fun stop() {
        request?.dispose()
    }
}
