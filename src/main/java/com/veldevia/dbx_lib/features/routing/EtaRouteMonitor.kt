/*
 * Turns route updates for an order into ETA events, and runs a repeating check of whether the
 * driver still follows the current suggested route. observeEta fetches the order's route once and
 * splits the responses by their flagged state into two mapped streams, which are merged and
 * reported to analytics. startValidation ticks on a fixed interval and branches on isDriverOnPath.
 * When the driver is on the path, the current ETA is trimmed and re-emitted. When the driver is
 * off the path, directions to the next stop are requested and merged into the current ETA's legs.
 * All results are pushed into the caller's subject until stopValidation disposes the single stored
 * subscription.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsTracker
import unnamed.ApiProtocol
import unnamed.DirectionManager
import unnamed.FeatureHubRepository
import io.reactivex.rxjava3.functions.Function
import unnamed.AppLogger
import io.reactivex.rxjava3.core.Observable as Observable2
import unnamed.PolylineDecoder
import io.reactivex.rxjava3.functions.Predicate
import unnamed.RideStopsManager
import unnamed.StreamUtils
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import unnamed.PolylineDecoder as DateConverter
import unnamed.RouteDetailsResponse as RouteResponse
import unnamed.shareRefCount
import kotlin.Pair

class EtaRouteMonitor(
    private val featureHubRepository: FeatureHubRepository,
    private val protocol: ApiProtocol,
    private val locationTracker: ILocationTracker,
    private val directionManager: DirectionManager,
    private val analyticsManager: AnalyticsTracker,
    private val multipleRideRepository: RideStopsManager
) {

    /**
     * Observes route updates of the order and maps them to [ETARepository.EtaEvent] events
     * @param order Used for analytics
     */
    fun observeEta(order: Order): Observable2<ETARepository.EtaEvent> {
        //flagged updates carry the route eta, the others map to an empty eta
        val etaUpdateEvent = protocol.fetchRoute(order.routeId)

            // silent
            .onErrorReturn(EmptyOnErrorMapper)

        // Both branches below filter this one upstream, so each response is checked by both
        // filters and passes exactly one of them.
        val etaUpdateEventShared = etaUpdateEvent.shareRefCount()

        // Non-flagged responses keep no route data and become an event with a blank
        // EstimatedTimeArrival.
        val allUpdateEvents = etaUpdateEventShared
            .filter(NotFlaggedFilter)
            .map(EmptyEtaMapper)
            .shareRefCount()

        // Flagged responses pass their own eta through, with the event's trusted argument set to
        // true.
        val onReceiveFlagEvent = etaUpdateEventShared
            .filter(FlaggedFilter)
            .map(ResponseEtaMapper)

        val trackedEvents =
            Observable2.merge(allUpdateEvents, onReceiveFlagEvent)
                .doOnNext {
                    // The three false arguments are isADROffer, isToPickup and
                    // willTriggerServerUpdate, so sendRouteUpdate passes true as the second
                    // argument of trackDrivingProps for every event.
                    analyticsManager.sendRouteUpdate(
                        locationTracker.getLastKnownLocation(),
                        order,
                        it.eta,
                        false,
                        false,
                        false
                    )
                }

        return trackedEvents

    }


    /**
     * Is driver on suggested direction path or not.
     * @param eta Current suggested direction
     * @param rerouteDistanceThresholdInMeter Allowed distance from the path
     */
    fun isDriverOnPath(eta: EstimatedTimeArrival, rerouteDistanceThresholdInMeter: Double): Boolean {

        // A missing location or a missing encoded polyline each make the result false, so the
        // driver then counts as off path.
        val currentCoordinate = locationTracker.getLatLng()

        val path = eta.encodedPolyLine?.let {
            PolylineDecoder.decode(it)
        }

        val isOnRoad = if (currentCoordinate != null) {
            path?.let {
                PolylineDecoder.isNearPath(
                    currentCoordinate,
                    it,
                    true,
                    rerouteDistanceThresholdInMeter
                )
            } ?: false
        } else false
        AppLogger.debug("is driver on path? {}", isOnRoad)

        return isOnRoad

    }

    /**
     * Validation applies only to orders going to destination with a published route, new order
     * structure and a class subcategory listed in FeatureHub config.
     * @param order
     * @param navigationMode
     */
    fun isValidationEligible(
        order: Order,
        navigationMode: ETARepository.NavigationMode,
    ): Boolean {

        // Entries are not trimmed, so a config of "a, b" yields " b", which does not match a
        // subcategory of "b".
        val featureList: List<String> = featureHubRepository.featureList.split(",")

        // All five conditions must hold, and they are evaluated left to right with
        // short-circuiting.
        return navigationMode == ETARepository.NavigationMode.TO_DESTINATION // going to destination
                && order.routeId != null // we have a published route
                && order.isNewOrderStructure // no reroute for old orders
                && order.classSubcategory != null // make sure data is all present
                && featureList.contains(order.classSubcategory) // subcategory is allowed in featureHub config
    }


    /**
     * Starts ETA validation timer in interval. Any suggestions will be passed to eta source
     * of current navigation mode.
     * @param settings Validation config
     * @param etaSource Source for any new suggestions
     */
    fun startValidation(
        settings: ETARepository.ValidationSettings,
        order: Order,
        currentEta: ETARepository.EtaEvent,
        etaSource: PublishSubject<ETARepository.EtaEvent>
    ) {

        // Any running validation is disposed first, so at most one validation pipeline pushes into
        // an eta source at a time.
        validationSubscription?.let { stopValidation() }

        // The initial delay is 0, so the first tick fires at once; with intervalSeconds() of 30,
        // ticks come at 0, 30, 60 seconds and so on.
        val onTickEvents = Observable2.interval(
            0,
            settings.intervalSeconds(),
            TimeUnit.SECONDS
        ).shareRefCount()

        //------------------------On next stop info updated------------------------//
        val onNextStopUpdate = multipleRideRepository.nextStopPointInfo.shareRefCount()

        //---------------------------Driver is off path----------------------------//

        val isDriverOnPathObservable =
            onTickEvents
                .doOnNext(TickLogger)
                .map {
                    // This reads the currentEta passed at start, whose eta is mutated later by the
                    // on-path and reroute branches, so later ticks test against the most recently
                    // merged polyline.
                    isDriverOnPath(currentEta.eta, settings.rerouteDistanceThresholdInMeter())
                }

        // Shared so that the off-path and on-path branches react to the same tick result.
        val isDriverOnPathObservableShared = isDriverOnPathObservable
            .shareRefCount()

        //---------------------------Reroute eta request----------------------------//

        val driverOffPathDirections: Observable2<ETARepository.DirectionsRequest> =
            StreamUtils.combineLatest(
                isDriverOnPathObservableShared.filter(NotTrueFilter),
                onNextStopUpdate
            )
                .map(SecondOfPairMapper)
                .map {
                    // The request runs from the driver's last known location to the next stop,
                    // with no intermediate stops.
                    ETARepository.DirectionsRequest(
                        locationTracker.getLastKnownTitledLocation(true),
                        it.stop.point.toTitledLocation(),
                        emptyList()
                    )
                }

        val driverOffPathEta: Observable2<EstimatedTimeArrival> = driverOffPathDirections
            .shareRefCount()
            .flatMap {
                // getDirections is called inside flatMap and its result is wrapped in just, so the
                // call runs on the thread that delivers each request.
                Observable2.just(
                    directionManager.getDirections(it.origin, it.destination, it.stops, false, null, false)
                )
            }

        //---------------------------Calculate validation arrival----------------------------//

        val etaFromDriverToNextStop: Observable2<EstimatedTimeArrival> =
            driverOffPathEta
                .doOnNext(EtaResponseLogger)
                .share()

        // filter by is valid and log success
        val successInterval: Observable2<EstimatedTimeArrival> =
            etaFromDriverToNextStop
                .filter(ArrivalValidFilter)
                .doOnNext(SuccessLogger)
                .share()

        //---------------------------Calculate reroute to destination----------------------------
        var lastLegRemoved = false
        // For each on-path tick, the last leg is dropped at most once until a reroute result
        // resets lastLegRemoved; for example, legs [A, B] become [A], and later on-path ticks
        // leave [A] as it is.
        val driverOnPathDirections = isDriverOnPathObservableShared
            .filter(TrueFilter)
            .map {
                //remove last leg of current eta
                if (!lastLegRemoved && currentEta.eta.legs.isNotEmpty()) {
                    val legs: MutableList<EstimatedTimeArrival> = currentEta.eta.legs
                    legs.remove(legs.last())
                    lastLegRemoved = true
                }
                // The leg polyline is cleared on every on-path emission, including when no leg was
                // removed.
                currentEta.eta.setLegPolyLine(null)
                currentEta
            }.shareRefCount()

        //---------------------------Case 1 on path and arrival to stop-----------------------//
        //---------------------------Case 2 not on path rerouted eta--------------------------//

        //merge leg driver to stop and leg stop to destination
        val resultWithStopPoint: Observable2<ETARepository.EtaEvent> =
            StreamUtils
                .combineLatest(successInterval, onNextStopUpdate)
                .map { (eta, stopInfo) ->
                    //set polyLine on stop leg
                    currentEta.eta.setLegPolyLine(
                        DateConverter.mergeLegPolyLine(
                            currentEta.eta.encodedPolyLine,
                            eta.encodedPolyLine,
                            stopInfo.stop.point.location.toLatLang()
                        )
                    )

                    //set colors
                    currentEta.eta.setRank(com.veldevia.dbx.android.R.color.default_map_route_color)
                    // The driver-to-stop leg gets the orange palette color resource id, and the
                    // main eta gets the default route color resource id.
                    eta.setRank(com.veldevia.gettdesign.R.color.palette_orange500)

                    // The legs are rebuilt from scratch, and the flag is reset so the next on-path
                    // tick may remove the last leg again.
                    currentEta.eta.legs.clear()
                    lastLegRemoved = false

                    //set leg driver to stop 1
                    currentEta.eta.legs.add(eta)

                    //set leg stop to destination (end)
                    currentEta.eta.legs.add(currentEta.eta)
                    // The same currentEta instance is returned each time, so every event pushed
                    // into etaSource refers to one object that keeps being mutated.
                    currentEta
                }

        //---------------------------Send Analytics----------------------------------------//
        val resultWithAnalytics = StreamUtils.combineLatest(resultWithStopPoint, onNextStopUpdate)
            .doOnNext { (eta, nextStopInfo) ->
                analyticsManager.trackStopEta(
                    locationTracker.getLastKnownLocation(),
                    nextStopInfo.stop.index,
                    nextStopInfo.stop.point.uuid,
                    eta.eta.distanceInMeters,
                    eta.eta.routeEtaInSeconds,
                    eta.eta.encodedPolyLine
                )
            }
            .map(FirstOfPairMapper)
            .shareRefCount()

        // Nothing upstream runs until this subscribe call; the Disposable is stored so that
        // stopValidation or a later startValidation can end it.
        validationSubscription = Observable2
            .merge(driverOnPathDirections, resultWithAnalytics)
            .subscribe {
                // push new eta event
                etaSource.onNext(it)
            }
    }

    /**
     * Disposes the running validation and clears the field; when none is running, only the
     * assignment happens.
     */
    fun stopValidation() {
        validationSubscription?.dispose()
        validationSubscription = null
    }

    /**
     * Holds the only active validation subscription; it is set by startValidation and cleared by
     * stopValidation.
     */
    private var validationSubscription: Disposable? =
        null

    /**
     * Any fetch error becomes a default-constructed response, which then goes through both flag
     * filters like a real response.
     */
    private object EmptyOnErrorMapper : Function<Throwable, RouteResponse> {
        @Throws(Throwable::class)
        override fun apply(it: Throwable): RouteResponse = RouteResponse()
    }

    private object NotFlaggedFilter : Predicate<RouteResponse> {
        @Throws(Throwable::class)
        override fun test(it: RouteResponse): Boolean = !it.isFlagged
    }

    private object EmptyEtaMapper : Function<RouteResponse, ETARepository.EtaEvent> {
        @Throws(Throwable::class)
        override fun apply(it: RouteResponse): ETARepository.EtaEvent = ETARepository.EtaEvent(
            EstimatedTimeArrival(),
            trusted = false,
            isUTools = false
        )
    }

    private object FlaggedFilter : Predicate<RouteResponse> {
        @Throws(Throwable::class)
        override fun test(it: RouteResponse): Boolean = it.isFlagged
    }

    private object ResponseEtaMapper : Function<RouteResponse, ETARepository.EtaEvent> {
        @Throws(Throwable::class)
        override fun apply(it: RouteResponse): ETARepository.EtaEvent = ETARepository.EtaEvent(
            it.eta,
            trusted = true,
            isUTools = false
        )
    }

    /**
     * Lets through only false values, which are the ticks where the driver is off path.
     */
    private object NotTrueFilter : Predicate<Boolean> {
        @Throws(Throwable::class)
        override fun test(it: Boolean): Boolean = !it
    }

    /**
     * Keeps only the next stop info from a combined pair, discarding the on-path flag.
     */
    private object SecondOfPairMapper :
        Function<Pair<Boolean, RideStopsManager.NextStopInfo>, RideStopsManager.NextStopInfo> {
        override fun apply(it: Pair<Boolean, RideStopsManager.NextStopInfo>): RideStopsManager.NextStopInfo {
            return it.second
        }
    }

    private object TrueFilter : Predicate<Boolean> {
        @Throws(Throwable::class)
        override fun test(it: Boolean): Boolean = it
    }

    /**
     * Drops the stop info after analytics, so that only the event moves on.
     */
    private object FirstOfPairMapper :
        Function<Pair<ETARepository.EtaEvent, RideStopsManager.NextStopInfo>, ETARepository.EtaEvent> {
        override fun apply(it: Pair<ETARepository.EtaEvent, RideStopsManager.NextStopInfo>): ETARepository.EtaEvent {
            return it.first
        }
    }

    private object EtaResponseLogger : ThrowingConsumer<EstimatedTimeArrival> {
        @Throws(Throwable::class)
        override fun accept(it: EstimatedTimeArrival) {
            AppLogger.trace(" -------- on eta response: {}", it)
        }

    }

    /**
     * Only directions results with isSuccess set reach the reroute merge; failed results are
     * dropped silently.
     */
    private object ArrivalValidFilter : Predicate<EstimatedTimeArrival> {
        @Throws(Throwable::class)
        override fun test(it: EstimatedTimeArrival): Boolean = it.isSuccess
    }

    private object SuccessLogger : ThrowingConsumer<EstimatedTimeArrival>  {
        @Throws(Throwable::class)
        override fun accept(it: EstimatedTimeArrival) {
            AppLogger.debug("success, {}", it.durationInSeconds)
        }
    }

    private object TickLogger : ThrowingConsumer<Long> {
        @Throws(Throwable::class)
        override fun accept(it: Long) {
            AppLogger.debug("on route to destination validation interval tick: {}", it)
        }
    }
}
