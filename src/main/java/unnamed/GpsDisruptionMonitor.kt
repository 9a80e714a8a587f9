/*
 * Decides whether a location lies inside any configured polygon zone and, unless the feature state
 * is OFF, replaces a location inside a zone with the last location seen outside all zones. After
 * refresh starts the pipelines, every location pushed to locationFlow is split into an
 * outside-zone stream and an inside-zone stream. Outside-zone locations are also saved to
 * preferences. Each result is paired with the trip flag and counted, so the first result, or ten
 * in a row of one kind, pushes a value to disruptedFlow. A second subscription joins disruptedFlow
 * with the latest location status and reports to analytics until unsubscribe disposes both and
 * resets the counters.
 */
package unnamed

import com.google.maps.android.PolyUtil as PolylineDecoder
import com.google.gson.GsonBuilder as GsonBuilderFactory
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState
import com.veldevia.dbx_lib.model.PlaceLocation
import com.veldevia.dbx_lib.transport.LocationDeserializer
import com.veldevia.dbx_lib.transport.LocationSerializer
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.BehaviorSubject

class GpsDisruptionMonitor(context: Context,
                           private val analyticsManager: AnalyticsTracker,
                           private val rideDataStorageRepository: RideDataStorageRepository,
                           private val featureHubRepository: FeatureHubRepository,
                           private val mockLocationUtils: MockPrefs) : LocationValidator {
    /**
     * Doubles as the guard in subscribe: non-null means the pipelines are running, and the error
     * handler nulls it so a rebuild can happen.
     */
    private var locationSubscription: Disposable? = null
    private var stateSubscription: Disposable? = null
    /**
     * Holds only the LAST_VALID_LOCATION_KEY entry, so the last valid location outlives the
     * process.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("GPS_DISRUPTION_SHARED_PREF", Context.MODE_PRIVATE)
    /**
     * save and load both go through this instance, so Location must have its serializer and its
     * deserializer registered here.
     */
    private val gson: Gson = GsonBuilderFactory()
        .registerTypeAdapterFactory(ChargingTypeAdapterFactory())
        .registerTypeAdapter(Location::class.java, LocationSerializer())
        .registerTypeAdapter(Location::class.java, LocationDeserializer())
        .create()
    /**
     * Read from preferences during construction, which works only because preferences and gson are
     * declared above and Kotlin initializes properties in order.
     */
    var lastValidLocation = this.loadLastValidLocation()
        private set
    /**
     * A BehaviorSubject replays its latest location, so pipelines built by a later refresh start
     * from the most recent value.
     */
    override val locationFlow: BehaviorSubject<Location> = BehaviorSubject.create()
    /**
     * Starts false so readers see not disrupted until the first validity result arrives.
     */
    val disruptedFlow: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Counts consecutive results; each handler zeroes the other counter, so at most one of the two
     * is above zero.
     */
    private var validCounter = 0
    private var invalidCounter = 0

    // A mock location replaces the real one; inside a disruption zone the last valid location is used instead.
    override fun correctLocation(newLocation: Location): Location {
        // A mock location wins over a mock route location, and the zone check below runs on
        // whichever location was chosen.
        val mockLocation = mockLocationUtils.getLastLocation()
        val routeLocation: PlaceLocation? = mockLocationUtils.getLastRouteLocation()
        val mockRouteLocation = routeLocation?.toAndroidLocation()
        var location = newLocation
        if (mockLocationUtils.isMockEnabled() && (mockLocation != null)) {
            location = mockLocation
        } else if (mockLocationUtils.isMockRouteEnabled() && (mockRouteLocation != null)) {
            location = mockRouteLocation
        }
        if (featureHubRepository.featureState != GPSDisruptionFeatureState.OFF) {
            if (isOutsideZones(location)) {
                return location
            }
            // Fallback order: the in-memory value, then the saved one, then the unchanged input if
            // nothing was ever saved.
            return lastValidLocation ?: this.loadLastValidLocation() ?: location
        }
        return location
    }

    /**
     * Example: after a valid result, nine invalid ones emit nothing and the tenth emits true; each
     * later invalid one emits true again because the counter keeps rising past 10.
     */
    private fun onInvalidLocation(isFirstTime: Boolean) {
        validCounter = 0
        invalidCounter += 1
        Logger.log("invalid location. valid counter: $validCounter invalid counter: $invalidCounter")
        if (invalidCounter >= 10 || isFirstTime) {
            disruptedFlow.onNext(true)
        }
    }

    private fun onLocationValidity(isValidLocation: Boolean, isFirstTime: Boolean) {
        if (isValidLocation) {
            onValidLocation(isFirstTime)
        } else {
            onInvalidLocation(isFirstTime)
        }
    }

    private fun onValidLocation(isFirstTime: Boolean) {
        invalidCounter = 0
        validCounter += 1
        Logger.log("valid location. valid counter: $validCounter invalid counter: $invalidCounter")
        if (validCounter >= 10 || isFirstTime) {
            disruptedFlow.onNext(false)
        }
    }

    /**
     * Must not run twice at once; the early return on a live locationSubscription keeps refresh
     * idempotent.
     */
    private fun subscribe() {
        if (this.locationSubscription != null) return
        // Shared so both location streams reuse one subscription to rideStatusSubject.
        val isTripStartedObservable = rideDataStorageRepository.rideStatusSubject.map(TrackingActiveMapper).shareRefCount()
        val validLocations = locationFlow
            .filter(this::isOutsideZones)
            .doOnNext(this::saveLastValidLocation)
            .withLatestPair(isTripStartedObservable)
            .map(PairToTrueTriple)
        val invalidLocations = locationFlow
            .filter { !isOutsideZones(it) }
            .withLatestPair(isTripStartedObservable)
            .map(PairToFalseTriple)
        // Shared so the take(1) and skip(1) branches split one stream instead of each subscribing
        // separately.
        val locationStatus = Observable.merge(validLocations, invalidLocations).share()
        // Only the first result gets isFirstTime = true, which makes it update disruptedFlow at
        // once whatever the counters hold.
        val checkedLocationStatus = Observable.merge(
            locationStatus
                .take(1)
                .doOnNext { onLocationValidity(it.third, true) },
            locationStatus
                .skip(1)
                .doOnNext { onLocationValidity(it.third, false) }
        )
            .shareRefCount()
        // The subscriber itself ignores values, because doOnNext in the chain does the work; an
        // error clears the guard and rebuilds the pipelines.
        locationSubscription = checkedLocationStatus
            .subscribe(IgnoreTripleConsumer, { locationSubscription = null; subscribe() })
        // The first two values only pass on a disruption; after that every change is passed on.
        stateSubscription = Observable.combineLatest(
            Observable.merge(disruptedFlow
                .take(2)
                .filter(TrueBooleanFilter)
                .doOnNext(LogFirstTimeConsumer),
                disruptedFlow
                    .skip(2)
                    .distinctUntilChanged()),
            checkedLocationStatus, ToLocationTripleFunction)
            .subscribe {
                // The order comes from ToLocationTripleFunction: the disrupted flag, then the
                // location, then the trip flag, with the validity flag already dropped.
                val (isDisrupted, location, isInRelevantTrip) = it
                Logger.log("on event : $isDisrupted")
                reportLocation(location, isDisrupted, isInRelevantTrip)
                analyticsManager.trackDisruption(isDisrupted)
            }
    }

    fun isMockActive(): Boolean {
        return mockLocationUtils.isMockEnabled() || mockLocationUtils.isMockRouteEnabled()
    }

    /**
     * True when no polygon contains the point (the geodesic flag is true), and always true if
     * zones is empty.
     */
    private fun isOutsideZones(location: Location): Boolean {
        return zones.firstOrNull {
            PolylineDecoder.containsLocation(location.latitude, location.longitude, it, true)
        } == null
    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk before the
     * pipeline moves on.
     */
    fun saveLastValidLocation(location: Location) {
        lastValidLocation = location
        val json = gson.toJson(location)
        preferences.edit().putString("LAST_VALID_LOCATION_KEY", json).commit()
    }

    /**
     * A disrupted event is reported as "start" and a cleared one as "end", together with the
     * stored last valid location.
     */
    private fun reportLocation(newLocation: Location, isDisrupted: Boolean, isInRide: Boolean) {
        analyticsManager.trackLocationStatus(newLocation = newLocation,
            lastLocation = lastValidLocation,
            fromStatus = if (isDisrupted) "start" else "end",
            whenDisrupted = if (isInRide) "in_ride" else "free")
    }

    /**
     * Example: "a,b" decodes to two polygons. An empty string gives the defaults, because split
     * returns [""], so only the isEmpty check catches it. If any entry fails to decode, all
     * defaults are used.
     */
    val zones: List<List<LatLng>>
        get() {
            val str = featureHubRepository.gpsDisruptionPolygons
            val encodedFeatureZones = str.split(",")
            if (str.isEmpty() || encodedFeatureZones.isEmpty()) {
                return Companion.zones
            }

            return try {
                encodedFeatureZones.map { PolylineDecoder.decode(it) }
            } catch (e: Exception) {
                Companion.zones
            }
        }

    /**
     * Does nothing when the feature is OFF, and does nothing more once the pipelines are already
     * running.
     */
    override fun refresh() {
        if (featureHubRepository.featureState != GPSDisruptionFeatureState.OFF)
            subscribe()
    }

    /**
     * The final false lets observers drop any disrupted state, since no further events will come.
     */
    override fun unsubscribe() {
        locationSubscription?.dispose()
        locationSubscription = null
        stateSubscription?.dispose()
        stateSubscription = null
        validCounter = 0
        invalidCounter = 0
        disruptedFlow.onNext(false)
    }

    /**
     * Returns null when nothing has been saved yet.
     */
    private fun loadLastValidLocation(): Location? {
        val pref = preferences.getString("LAST_VALID_LOCATION_KEY", null)
        if (pref != null) {
            return gson.fromJson(pref, Location::class.java)
        }
        return null
    }

    private object IgnoreTripleConsumer : ThrowingConsumer<Triple<Location, Boolean, Boolean>> {
        override fun accept(it: Triple<Location, Boolean, Boolean>) {}
    }

    /**
     * Joins the disrupted flag with the location and trip flag, and drops the validity flag.
     */
    private object ToLocationTripleFunction :
        BiFunction<Boolean, Triple<Location, Boolean, Boolean>, Triple<Boolean, Location, Boolean>> {
        override fun apply(
            isLocationDisruptedFirstTime: Boolean, params: Triple<Location, Boolean, Boolean>
        ): Triple<Boolean, Location, Boolean> {
            return Triple(isLocationDisruptedFirstTime, params.first, params.second)
        }
    }

    /**
     * A missing ride status counts as not in an order.
     */
    private object TrackingActiveMapper : Function<RideDataState, Boolean> {
        override fun apply(it: RideDataState): Boolean {
            return it.rideStatus?.isDriverInOrder() ?: false
        }
    }

    /**
     * Lets only true values pass, so only a disruption passes through the first two emissions.
     */
    private object TrueBooleanFilter : Predicate<Boolean> {
        override fun test(it: Boolean): Boolean {
            return it
        }
    }

    private object LogFirstTimeConsumer : ThrowingConsumer<Boolean> {
        override fun accept(isLocationDisruptedFirstTime: Boolean) {
            Logger.log("isLocationDisruptedFirstTime: $isLocationDisruptedFirstTime")
        }
    }

    /**
     * The third element is the validity flag read by onLocationValidity; false marks a location
     * inside a zone.
     */
    private object PairToFalseTriple : Function<Pair<Location, Boolean>, Triple<Location, Boolean, Boolean>> {
        override fun apply(it: Pair<Location, Boolean>): Triple<Location, Boolean, Boolean> {
            return Triple(it.first, it.second, false)
        }
    }

    /**
     * Marks an outside-zone location as valid for onLocationValidity.
     */
    private object PairToTrueTriple : Function<Pair<Location, Boolean>, Triple<Location, Boolean, Boolean>> {
        override fun apply(it: Pair<Location, Boolean>): Triple<Location, Boolean, Boolean> {
            return Triple(it.first, it.second, true)
        }
    }

    companion object {
        /**
         * Defaults used when the configured polygon string is empty or fails to decode.
         */
        private val zones: List<List<LatLng>> = listOf(
            PolylineDecoder.decode("_~rmEinlwElgMmEiMipKo~Mk_Aot@jmGhtArhE"),
            PolylineDecoder.decode("ok`yDgwtxDdj_EuqGrxA_o{HmnvEr_N?jcvH")
        )
    }
}

/** The last location found valid, or null. */
fun GpsDisruptionMonitor.getLastValidLocation(): Location? = lastValidLocation
