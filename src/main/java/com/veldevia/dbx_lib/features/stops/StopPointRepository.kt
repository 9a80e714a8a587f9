/*
 * Tracks the driver's distance to the next stop and reports to the server when the driver enters
 * or leaves two radii around it, keeping each stop's radius state in shared preferences.
 * onOrderUpdated takes the order id and both radii from a driving order and calls start. start
 * combines location updates with the latest stop list from onStopsUpdated and runs checkStopPoints
 * on each pair. checkStopPoints moves stops between NONE, INSIDE_BIG_RADIUS and
 * INSIDE_SMALL_RADIUS, and enterRadius and exitRadius push requests that start's second
 * subscription turns into protocol calls. The state map is saved after every change and cleared
 * when the order id changes.
 */
package com.veldevia.dbx_lib.features.stops

import android.content.Context
import android.location.Location

import com.veldevia.dbx_lib.features.stops.StopPointRepository.StopPointRadiusState.INSIDE_BIG_RADIUS
import com.veldevia.dbx_lib.features.stops.StopPointRepository.StopPointRadiusState.INSIDE_SMALL_RADIUS
import com.veldevia.dbx_lib.features.stops.StopPointRepository.StopPointRadiusState.NONE
import com.veldevia.dbx_lib.features.stops.StopPointRepository.StopPointRequestType.ENTER_RADIUS
import com.veldevia.dbx_lib.features.stops.StopPointRepository.StopPointRequestType.EXIT_RADIUS
import com.veldevia.dbx_lib.model.DriverStop
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.transport.DriverStopSerializer
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

import org.slf4j.LoggerFactory

import unnamed.ChargingTypeAdapterFactory as AppTypeAdapterFactory
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DriverProtocol
import unnamed.EmptyResponse
import io.reactivex.rxjava3.subjects.PublishSubject as EventSubject
import unnamed.FeatureHubRepository
import com.google.gson.FieldNamingPolicy
import unnamed.DistanceCalculator as GeoUtils
import unnamed.IStopPointRepository
import unnamed.LocationProvider as LocationUpdatesRepository
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.kotlin.Observables as RxObservables
import unnamed.SchedulerProvider as RxSchedulers
import com.google.gson.annotations.SerializedName
import unnamed.SoundEffects
import io.reactivex.rxjava3.subjects.BehaviorSubject as StateSubject
import unnamed.StopListState
import com.google.gson.reflect.TypeToken

class StopPointRepository(
        private val context: Context,
        private val protocol: DriverProtocol,
        private val featureHubRepo: FeatureHubRepository,
        private val locationUpdatesRepository: LocationUpdatesRepository,
        private val soundEffects: SoundEffects): IStopPointRepository {

    companion object {
        private val logger = LoggerFactory.getLogger(StopPointRepository::class.java)
        private const val STOP_POINT_PREF_NAME = "STOP_POINT_PREF_NAME"
        private const val STOP_POINT_GLOBAL_ORDER_ID_KEY = "STOP_POINT_GLOBAL_ORDER_ID_KEY"
        private const val STOP_POINT_STATE_MAP_KEY = "STOP_POINT_STATE_MAP_KEY"
    }

    private var stopPointListSubscription: Disposable? = null
    private var radiusSubscription: Disposable? = null

    /**
     * Both radii stay 0 until onOrderUpdated sets them, and the filter in start drops every
     * location and stop-list pair while either is 0.
     */
    private var bigRadius = 0
    private var smallRadius = 0

    /**
     * Used here only to write and read the state map, where each enum value is stored under its
     * SerializedName.
     */
    private val gson: Gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapterFactory(AppTypeAdapterFactory())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LocationCoordinate::class.java, LocationCoordinateDeserializer())
            .registerTypeAdapter(DriverStop::class.java, DriverStopSerializer())
            .create()

    private val prefs = context.getSharedPreferences(STOP_POINT_PREF_NAME, Context.MODE_PRIVATE)
    /**
     * Lazy, so loadStateMap compares the stored order id with globalOrderId as it is at the first
     * access, not at construction.
     */
    private val stateMap by lazy {loadStateMap()}
    /**
     * "0" marks that no order has been seen yet, which onOrderUpdated uses to skip clearing the
     * state map on the first order.
     */
    private var globalOrderId = "0"

    /**
     * Only the stop with this uuid can leave NONE, while stops already inside a radius keep being
     * tracked until they exit.
     */
    private var currentNextStopUuid = ""
    /**
     * A BehaviorSubject replays the latest list, so a subscription made later in start still gets
     * stops published before it.
     */
    private val stopPointListPubSub: StateSubject<List<StopPointParams>> = StateSubject.create()
    private val radiusRequestPubSub: EventSubject<StopPointRadiusRequest> = EventSubject.create()

    /**
     * The order id and the map are written in one edit so that loadStateMap can tell which order
     * the saved map belongs to.
     */
    private fun saveStateMap() {
        logger.info("save stop point state map in preferences: {}", stateMap)
        prefs.edit().putString(STOP_POINT_GLOBAL_ORDER_ID_KEY, globalOrderId).putString(STOP_POINT_STATE_MAP_KEY,
                gson.toJson(stateMap)).apply()
    }

    /**
     * True for null and for any status other than Driving.
     */
    private fun isOrderNotDriving(order: Order?): Boolean {
        return (order == null || order.status != Order.OrderStatus.Driving)
    }

    fun start() {
        logger.info("start stopPointRepository. orderId: {}", globalOrderId)
        // Calling start again while both subscriptions exist does nothing.
        if (!isStarted()) {
            locationUpdatesRepository.start()
            // combineLatest waits until both sources have emitted, then emits on every new
            // location or new stop list.
            stopPointListSubscription =
                    RxObservables.combineLatest(locationUpdatesRepository.locationUpdates().distinctUntilChanged(),
                            stopPointListPubSub.distinctUntilChanged())
                            .filter { (_, stopPointParams) -> (bigRadius > 0 && smallRadius > 0) }
                            .doOnNext {
                                logger.info("stopPointList: {}", it.second)
                                checkStopPoints(it.first, it.second)
                            }
                            .subscribeOn(RxSchedulers.background()).subscribe()
            // share() lets the big and small filters below use one subscription to the enter
            // requests.
            val stopPointRequest =
                    radiusRequestPubSub.filter { (requestType, _, _) -> requestType == ENTER_RADIUS }.share()

            // An enter request is labelled big or small by comparing its radius with the current
            // values. One whose radius matches neither is not reported.
            radiusSubscription = RxObservable.merge(
                    RxObservable.merge(
                            stopPointRequest.filter { (_, _, radius) -> radius == bigRadius }
                                    .doOnNext { logger.info("driver enter big radius") }.share(),
                            stopPointRequest.filter { (_, _, radius) -> radius == smallRadius }
                                    .doOnNext {
                                        logger.info("driver enter small radius")
                                        soundEffects.playArrivalSound()
                                    }.share()
                    ).doOnNext { logger.info("report enter radius: {}", it) }
                            .flatMap {
                                // onErrorReturn turns a failed report into an EmptyResponse, so
                                // one network error does not end the stream.
                                protocol.reportEnterStopPointRadius(globalOrderId, it.params.lat, it.params.lng, it.params.id, it.radius)
                                        .onErrorReturn { EmptyResponse() }
                            },

                    radiusRequestPubSub.filter { (requestType, _, _) -> requestType == EXIT_RADIUS }
                            .doOnNext { logger.info("report exit radius: {}", it) }
                            .flatMap {
                                protocol.reportExitStopPointRadius(globalOrderId, it.params.lat, it.params.lng, it.params.id, it.radius)
                                        .onErrorReturn { EmptyResponse() }
                            }
            ).onErrorReturn { EmptyResponse() }.subscribe()
        }
    }

    override fun onStopsUpdated(stops: List<StopListState.StopItem>, currentNextStopUUID: String) {
        // Set before the list is published so that checkStopPoints sees the matching next stop for
        // this list.
        this.currentNextStopUuid = currentNextStopUUID
        stopPointListPubSub.onNext(createStopParams(stops.map { it.stop }))
    }

    private fun createStopParams(list: List<Stop>): ArrayList<StopPointParams> {
        val res = arrayListOf<StopPointParams>()
        list.forEach {
            res.add(StopPointParams(it.uuid, it.location.lat, it.location.lng))
        }
        return res
    }

    private fun getRadiusState(params: StopPointParams): StopPointRadiusState {
        // Stops with no saved entry count as NONE.
        return stateMap[params.coordinatesKey()] ?: NONE
    }

    /**
     * The state map is left in memory and in preferences, so starting again for the same order
     * resumes from the saved states.
     */
    override fun stop() {
        if (isStarted()) {
            logger.info("stop stopPointRepository")
            stopPointListSubscription?.dispose()
            radiusSubscription?.dispose()
            stopPointListSubscription = null
            radiusSubscription = null
            locationUpdatesRepository.stop()
        }
    }

    private fun isStarted() = radiusSubscription != null && stopPointListSubscription != null

    /**
     * The default "-1" never equals globalOrderId's initial "0", so an empty store yields an empty
     * map. A different order id wipes all of these preferences, including the stored id.
     */
    private fun loadStateMap(): HashMap<String, StopPointRadiusState> {

        val previousOrderId = prefs.getString(STOP_POINT_GLOBAL_ORDER_ID_KEY, "-1")
        if (globalOrderId == previousOrderId) {
            val savedStateMapJson = prefs.getString(STOP_POINT_STATE_MAP_KEY, "")
            logger.info("read stop point state map from preferences. {}", savedStateMapJson)
            val type: Type = object: TypeToken<HashMap<String, StopPointRadiusState>>(){}.type
            savedStateMapJson?.let { json ->
                if (json.isNotEmpty() && json != "null") {
                    return gson.fromJson(json, type)
                }
            }
        } else {
            prefs.edit().clear().apply()
        }
        return hashMapOf()
    }

    override fun onOrderUpdated(newOrder: Order?) {
        // The non-driving check comes first, so the later branches only see a non-null order in
        // Driving status.
        when {
            isOrderNotDriving(newOrder) -> {
                logger.info("onOrderUpdated with null order or not in appropriate status when repo was started")
                stop()
            }
            newOrder?.isNewOrderStructure == true -> {
                val previousOrderId = globalOrderId
                newOrder.globalOrderId.let { globalOrderId = it }
                // Switching from order "A" to "B" clears the in-memory map and saves it. The first
                // order after "0" relies on loadStateMap's id check instead.
                if (previousOrderId != "0" && previousOrderId != globalOrderId) {
                    stateMap.clear()
                    saveStateMap()
                }
                bigRadius = newOrder.multiRiderStops.riderRadius
                smallRadius = newOrder.multiRiderStops.driverRadius
                logger.info("onOrderUpdated: id {}, bigRadius {}, smallRadius: {}",
                        globalOrderId, bigRadius, smallRadius)
                start()
            }
            newOrder?.isNewOrderStructure == false -> stop()
        }
    }

    private fun enterRadius(params: StopPointParams, radius: Int, state: StopPointRadiusState) {
        // The request carries the radius value at the time of the call, and the new state is
        // stored right after it.
        radiusRequestPubSub.onNext(StopPointRadiusRequest(ENTER_RADIUS, params, radius))
        stateMap[params.coordinatesKey()] = state
        saveStateMap()
    }

    private fun exitRadius(params: StopPointParams, radius: Int, state: StopPointRadiusState) {
        radiusRequestPubSub.onNext(StopPointRadiusRequest(EXIT_RADIUS, params, radius))
        stateMap[params.coordinatesKey()] = state
        saveStateMap()
    }

    /**
     * Example with bigRadius 200 and smallRadius 50: a next stop in NONE at 30 m gets enter-big
     * then enter-small and ends INSIDE_SMALL_RADIUS. From INSIDE_SMALL_RADIUS at 250 m it gets
     * exit-small then exit-big and ends NONE.
     */
    private fun checkStopPoints(location: Location, stops: List<StopPointParams>) {
        stops.forEach { stop ->
            val distance =
                    GeoUtils.distanceBetween(location.latitude, location.longitude, stop.lat, stop.lng)
            val state = getRadiusState(stop)
            logger.info("Check for stop point radius. big radius: {}, small radius: {}, distance from stop: {}, stop state: {}",
                    bigRadius, smallRadius, distance, state)

            when {
                // At exactly smallRadius only the big radius is entered here, because of the
                // strict <. The next update then enters the small radius through the <= check
                // below.
                state == NONE && currentNextStopUuid == stop.id -> {
                    if (distance <= bigRadius) {
                        enterRadius(stop, bigRadius, INSIDE_BIG_RADIUS)
                        if (distance < smallRadius) {
                            enterRadius(stop, smallRadius, INSIDE_SMALL_RADIUS)
                        }
                    }
                }
                // Between the two radii nothing is reported and the state stays INSIDE_BIG_RADIUS.
                state == INSIDE_BIG_RADIUS -> {
                    when {
                        distance <= smallRadius ->
                            enterRadius(stop, smallRadius, INSIDE_SMALL_RADIUS)
                        distance > bigRadius ->
                            exitRadius(stop, bigRadius, NONE)
                    }
                }
                state == INSIDE_SMALL_RADIUS -> {
                    if (distance > smallRadius) {
                        // Exiting the small radius always records INSIDE_BIG_RADIUS first, so a
                        // jump past both radii reports two exits in order.
                        exitRadius(stop, smallRadius, INSIDE_BIG_RADIUS)
                        if (distance> bigRadius) {
                            exitRadius(stop, bigRadius, NONE)
                        }
                    }
                }
            }
        }
    }

    /**
     * The key joins lat and lng with no separator, for example 1.5 and 2.25 give "1.52.25". Stops
     * with equal coordinates share one state.
     */
    data class StopPointParams(val id: String, val lat: Double, val lng: Double) {
        fun coordinatesKey() = "" + lat + lng
    }

    data class StopPointRadiusRequest(
            val requestType: StopPointRequestType,
            val params: StopPointParams,
            val radius: Int)

    /**
     * These SerializedName values are what the saved JSON holds, so renaming them makes maps saved
     * earlier unreadable.
     */
    enum class StopPointRadiusState {
        @SerializedName("0")NONE,
        @SerializedName("1")INSIDE_BIG_RADIUS,
        @SerializedName("2")INSIDE_SMALL_RADIUS
    }

    enum class StopPointRequestType {
        ENTER_RADIUS,
        EXIT_RADIUS
    }
}
