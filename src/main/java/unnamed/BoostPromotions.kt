/*
 * Drives driver boost promotions as reactive streams. The driver's segments load at the current
 * location on a timer and on segment push messages. Live boosts then load when the segments
 * change, when a boost push message targets a shared segment, or when a second timer ticks. Each
 * segment result goes into driverSegmentsSubject, which both the live and forecast pipelines read
 * for draw data. Before each request the current phase is written to an error-type subject, so a
 * failed request becomes an empty result plus a tagged PromotionError on errorSubject. Push
 * messages enter only through onPushMessage.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx_lib.features.boostPromotions.data.BoostPromotionPushMessageType
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_DEFAULT
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_BOOSTS_AFTER_INIT
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_BOOSTS_AFTER_PUSH_MESSAGE
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_BOOSTS_IN_POLLING
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_FORECAST_BOOSTS
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_SEGMENTS_AFTER_PUSH_MESSAGE
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_SEGMENTS_IN_POLLING
import com.veldevia.dbx_lib.features.boostPromotions.repository.BoostPromotionErrorType.ERROR_LOADING_SEGMENTS_ON_INIT
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.SystemSettings
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Every read of boostStream or forecastStream builds a new pipeline, but all pipelines share the
 * subjects declared below.
 */
class BoostPromotions : BoostPromotionRepository {

    private val protocol: ApiProtocol
    private val locationTracker: ILocationTracker
    /**
     * Reassigned on each buildBoostStream call and read only inside that call's pipeline, so it is
     * always set before it is used.
     */
    private lateinit var driverSegments: Observable<BoostMinFare>

    /**
     * Null with the two-argument constructor, in which case both interval getters fall back to the
     * DataManager singleton's settings.
     */
    private var systemSettings: SystemSettings? = null

    override val driverSegmentsSubject: BehaviorSubject<BoostMinFare> = BehaviorSubject.create()
    /**
     * Holds the segment-loading phase in progress; fetchDriverSegments reads it on failure to tag
     * the PromotionError.
     */
    private val segmentsErrorTypeSubject =
        BehaviorSubject.createDefault(ERROR_DEFAULT) // behavior subject, we need last value
    /**
     * Plays the same role for live and forecast boost requests; both pipelines write it, so an
     * error is tagged with whichever phase was written last.
     */
    private val boostsErrorTypeSubject =
        BehaviorSubject.createDefault(ERROR_DEFAULT) // behavior subject, we need last value
    /**
     * Does not replay, so an error raised before a pipeline subscribes never reaches it. Both
     * pipelines map every error published here, whichever request raised it.
     */
    private val errorSubject = PublishSubject.create<PromotionError>()
    /**
     * Replays the latest push, so a pipeline built after a push still reacts to it once.
     */
    private val pushMessageSubject: BehaviorSubject<PushMessage> = BehaviorSubject.create()

    /**
     * Read afresh on each access, so a changed setting applies to the next puller created.
     */
    private val liveBoostPullerIntervalInMinutes: Long
        get() = systemSettings?.liveBoostPromotionPullerIntervalInMinutes
            ?: DataManager.getInstance().systemSetting.liveBoostPromotionPullerIntervalInMinutes

    private val driverSegmentsIntervalInMinutes: Long
        get() = systemSettings?.driverSegmentsPullerIntervalInMinutes
            ?: DataManager.getInstance().systemSetting.driverSegmentsPullerIntervalInMinutes

    private fun driverSegmentsErrorType(): BoostPromotionErrorType? = segmentsErrorTypeSubject.value

    private fun boostsErrorType(): BoostPromotionErrorType? = boostsErrorTypeSubject.value

    constructor(protocol: ApiProtocol, locationTracker: ILocationTracker) {
        this.protocol = protocol
        this.locationTracker = locationTracker
    }

    constructor(
        protocol: ApiProtocol,
        locationTracker: ILocationTracker,
        systemSettings: SystemSettings
    ) : this(protocol, locationTracker) {
        this.systemSettings = systemSettings
    }

    /**
     * Each read creates independent timers and requests.
     */
    override val boostStream: Observable<BoostState>
        get() = buildBoostStream()

    override val forecastStream: Observable<BoostState>
        get() = buildForecastStream()

    private fun buildBoostStream(): Observable<BoostState> {

        Logger.debug("Segments poller: $driverSegmentsIntervalInMinutes , Live boosts poller: $liveBoostPullerIntervalInMinutes")

        // Only LOAD_SEGMENTS_CHANGES pushes reload segments here; boost-change pushes are handled
        // by pushBoosts.
        val pushStream = pushMessageSubject
            .filter(pushSegments)
            .doOnNext {
                Logger.debug("load segments push message")
                segmentsErrorTypeSubject.onNext(ERROR_LOADING_SEGMENTS_AFTER_PUSH_MESSAGE)
            }
            .share()

        // Shared so the init and polling views below split one timer. With an interval of 5, tick
        // 0 at start is the init load, and ticks 1, 2, … at 5 and 10 minutes are polling loads.
        val segmentsMinutes: Observable<Long> = createSegmentsPuller().share()

        val initStream = segmentsMinutes
            .take(1)
            .doOnNext {
                Logger.debug("init segments")
                segmentsErrorTypeSubject.onNext(ERROR_LOADING_SEGMENTS_ON_INIT)
            }
            .share()


        val pollingStream = segmentsMinutes
            .skip(1)
            .doOnNext {
                Logger.debug("segments puller: $it")
                segmentsErrorTypeSubject.onNext(ERROR_LOADING_SEGMENTS_IN_POLLING)
            }
            .share()

        //It's trigger for the new Boost fetch
        driverSegments = Observable.merge<Any>(
            pushStream, initStream, pollingStream
        ).filter { locationTracker.lastKnownLocation != null }
            .switchMap<BoostMinFare> {
                // switchMap drops an in-flight segment request when a newer trigger arrives.
                // Triggers arriving while no location is known are discarded, not queued.
                fetchDriverSegments(locationTracker.lastKnownLocation)
            }.doOnNext { boostFare ->
                Logger.debug("on new segments: {}", boostFare)
                // This subject is the only source of segments for observeMinFare and for the
                // forecast pipeline's draw data.
                driverSegmentsSubject.onNext(boostFare)
            }.share()

        // driverSegments is shared, so one segment request per trigger feeds every stream below.
        // distinctUntilChanged means an identical polled result does not reload boosts; timed
        // boost refreshes come from boostsPuller instead.
        val loadAfterInit = driverSegments.distinctUntilChanged()
            .filter(SegmentsNotEmptyFilter)
            .doOnNext {
                Logger.debug("load boosts after init")
                boostsErrorTypeSubject.onNext(ERROR_LOADING_BOOSTS_AFTER_INIT)
            }
            .share()

        // An empty segment set clears the shown boosts instead of loading them.
        // fetchDriverSegments emits BoostMinFare.empty() on failure, so a failed load also lands
        // here when that value's segments are empty.
        val segmentsEmpty = driverSegments.filter(EmptySegmentsFilter)
            .map(EmptyBoostsResultMapper)
            .doOnNext(ClearBoostsLogger)
            .share()

        // Pairs each push with the driver's segments. For example, a boost-change push for
        // segments [3, 7] against driver segments [7, 9] shares 7 and triggers a load, while [3]
        // alone would not.
        val pushBoosts = StreamUtils
            .combine(pushMessageSubject, driverSegments)
            .filter(BoostChangesPushFilter)
            // only when the push message targets one of the driver's segments
            .filter { hasCommonSegments(it.first.segments, it.second.segments) }
            .doOnNext {
                Logger.debug("load boosts push message")
                boostsErrorTypeSubject.onNext(ERROR_LOADING_BOOSTS_AFTER_PUSH_MESSAGE)
            }
            .share()

        // A timer tick leads to a boost load only once the paired segments are non-empty.
        val boostsPuller = StreamUtils
            .combine(createLiveBoostPuller(), driverSegments)
            .filter(BoostsPullFilter)
            .doOnNext {
                Logger.debug("boosts puller")
                boostsErrorTypeSubject.onNext(ERROR_LOADING_BOOSTS_IN_POLLING)
            }
            .share()

        // Any of the three triggers loads live boosts at the current location; switchMap keeps
        // only the newest request.
        val boostsFetch: Observable<List<Boost>> = Observable.merge<Any>(
            pushBoosts,
            loadAfterInit,
            boostsPuller
        ).filter { locationTracker.lastKnownLocation != null }
            .switchMap {
                fetchBoosts(locationTracker.lastKnownLocation)
            }
            .doOnNext(BoostsLogger)

        // Pairs each boost list with the latest segments so their first draw data can be applied.
        // distinctUntilChanged drops a result equal to the previous one.
        val boostsResult: Observable<BoostState.BoostsState> =
            StreamUtils.combine(boostsFetch, driverSegments)
                .filter(BoostsPairNonEmptyFilter)
                .map {
                    BoostState.BoostsState(
                        applyDrawDataToBoosts(formatBoostDates(it.first), it.second.drawData)
                    )

                }.distinctUntilChanged()
                .share()

        // Every PromotionError, from either pipeline, becomes an ErrorState here.
        val errorResult = errorSubject.map(LiveErrorResultMapper)
            .doOnNext(LiveErrorLogger)
            .share()

        return Observable.merge(
            boostsResult,
            segmentsEmpty,
            errorResult
        )
    }

    /**
     * True when the lists share at least one id; order and duplicates do not matter. For example,
     * [1, 2] and [3] give false.
     */
    private fun hasCommonSegments(segments: List<Int>, driverSegmentIds: List<Int>): Boolean {
        return driverSegmentIds.intersect(segments).isNotEmpty()
    }

    /**
     * A non-positive interval disables polling: take(1) keeps only the first tick, so segments
     * load once per subscription. Otherwise tick 0 fires at once and later ticks fire every
     * interval minutes.
     */
    private fun createSegmentsPuller(): Observable<Long> {
        return if (driverSegmentsIntervalInMinutes <= 0)
            Observable.interval(0L, 0L, TimeUnit.MINUTES).take(1)
        else
            Observable.interval(0L, driverSegmentsIntervalInMinutes, TimeUnit.MINUTES)
    }

    /**
     * Requests segments with the lowercased language string. On failure it publishes a
     * PromotionError tagged with the current segment phase and emits BoostMinFare.empty() instead
     * of an error, so the merged trigger stream keeps running.
     */
    private fun fetchDriverSegments(driverLocation: Location): Observable<BoostMinFare> {

        return protocol
            .loadDriverSegments(driverLocation.latitude, driverLocation.longitude, CancellationReasons.getLanguageString().lowercase())
            .onErrorReturn {
                errorSubject.onNext(
                    PromotionError(driverSegmentsErrorType() ?: ERROR_DEFAULT, it)
                )
                return@onErrorReturn BoostMinFare.empty()
            }
    }

    /**
     * Handles errors like fetchDriverSegments, but tags them with the boost phase and falls back
     * to ForecastResult.empty().
     */
    private fun fetchForecastBoosts(driverLocation: Location): Observable<ForecastResult> {
        return protocol
            .loadForecastBoosts(driverLocation.latitude, driverLocation.longitude, CancellationReasons.getLanguageString().lowercase())
            .onErrorReturn {
                errorSubject.onNext(
                    PromotionError(
                        boostsErrorType() ?: ERROR_DEFAULT,
                        it
                    )
                )
                return@onErrorReturn ForecastResult.empty()
            }
    }

    /**
     * The protocol call yields a ForecastResult, so on failure ForecastResult.empty() is emitted
     * and BoostsListMapper extracts its boosts list.
     */
    private fun fetchBoosts(driverLocation: Location): Observable<List<Boost>> {
        return protocol
            .loadLiveBoosts(driverLocation.latitude, driverLocation.longitude, CancellationReasons.getLanguageString().lowercase())
            .onErrorReturn {
                errorSubject.onNext(
                    PromotionError(
                        boostsErrorType() ?: ERROR_DEFAULT,
                        it
                    )
                )
                return@onErrorReturn ForecastResult.empty()
            }
            .map(BoostsListMapper)
    }

    /**
     * As a BehaviorSubject it replays the latest segments to a new subscriber. It emits nothing
     * until a boost pipeline has loaded segments.
     */
    override fun observeMinFare(): Observable<BoostMinFare> = driverSegmentsSubject

    override fun onPushMessage(message: PushMessage) {
        pushMessageSubject.onNext(message)
    }

    /**
     * Reads the tracker's last location once per subscription; with no location, this pipeline
     * emits only errors from errorSubject.
     */
    private fun buildForecastStream(): Observable<BoostState> {
        val myLocationStream = Observable
            .create { emitter: ObservableEmitter<ILocationTracker> ->
                emitter.onNext(
                    locationTracker
                )
            }.filter(hasLocation).map(toLocation).share()


        val forecastResultStream: Observable<ForecastResult> = myLocationStream
            .doOnNext { boostsErrorTypeSubject.onNext(ERROR_LOADING_FORECAST_BOOSTS) }
            .flatMap { location -> fetchForecastBoosts(location) }

        // Reference-counted sharing lets boostsStream and forecastEmptyBoosts reuse one request.
        val sharedForecastResultStream: Observable<ForecastResult> =
            forecastResultStream.shareRefCount()

        val boostsStream = sharedForecastResultStream
            .doOnNext { boostsErrorTypeSubject.onNext(ERROR_LOADING_FORECAST_BOOSTS) }
            .map(ForecastToBoostsMapper)
            .filter(NonEmptyBoostsFilter)

        // Draw data comes from driverSegmentsSubject, which only the live boost pipeline fills.
        val forecastBoosts: Observable<BoostState.BoostsState> =
            StreamUtils.combine(boostsStream, driverSegmentsSubject)
                .map {
                    BoostState.BoostsState(
                        applyDrawDataToBoosts(formatBoostDates(it.first), it.second.drawData)
                    )
                }
                .doOnNext(ForecastBoostsLogger)
                .share()

        // Results carrying a throwable are skipped. An error-free result with no boosts becomes an
        // empty BoostsState, the counterpart of boostsStream's non-empty filter.
        val forecastEmptyBoosts = sharedForecastResultStream
            .filter(NoThrowableFilter)
            .map(ForecastBoostsMapper)
            .filter(EmptyBoostsFilter)
            .map(EmptyForecastResultMapper)
            .doOnNext(EmptyForecastLogger)
            .share()

        val forecastResultErrors = errorSubject.map(ForecastErrorResultMapper).doOnNext(
            ForecastErrorLogger
        ).share()

        return Observable.merge(
            forecastBoosts,
            forecastResultErrors,
            forecastEmptyBoosts
        )
    }

    companion object {
        /**
         * Mutates each Boost in place and returns the same list. begin and end are reformatted to
         * minute precision before the day names are derived from beginMillis.
         */
        private fun formatBoostDates(boosts: List<Boost>): List<Boost> {
            for (boost in boosts) {
                boost.begin = Clock.format(boost.begin, "yyyy-MM-dd'T'HH:mm")
                boost.end = Clock.format(boost.end, "yyyy-MM-dd'T'HH:mm")
                boost.dayOfWeekName = Clock.dayOfWeekName(boost.beginMillis())
                boost.shortDayOfWeekName = Clock.shortDayOfWeekName(boost.beginMillis())
            }
            return boosts
        }

        /**
         * Only the first DrawData entry is used, and every zone of every boost gets it; with no
         * draw data the list is returned untouched. Labels use the device's default time zone, so
         * a boost from 14:00 to 16:30 gets 14:00 - 16:30.
         */
        private fun applyDrawDataToBoosts(
            boosts: List<Boost>,
            drawData: List<DrawData>
        ): List<Boost> {
            for (boost in boosts) {
                if (drawData.isNotEmpty()) {
                    for (zone in boost.zones) {
                        val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                        zone.setDrawData(drawData[0])
                        zone.setLabel(
                            sdf.format(Date(boost.beginMillis())) + " - " + sdf.format(
                                Date(
                                    boost.endMillis()
                                )
                            )
                        )
                    }
                }
            }
            return boosts
        }

        /**
         * Paired with toLocation, so the null check runs before the location is unwrapped.
         */
        private val hasLocation =
            Predicate<ILocationTracker> { it.lastKnownLocation != null }

        private val toLocation = Function<ILocationTracker, Location> {
            it.lastKnownLocation
        }

        /**
         * Compares the push type with the enum's value field, not with the enum itself.
         */
        private val pushSegments = Predicate<PushMessage> {
            it.type == BoostPromotionPushMessageType.LOAD_SEGMENTS_CHANGES.value
        }

    }

    /**
     * Follows the same rule as createSegmentsPuller, but is driven by the live boost interval.
     */
    private fun createLiveBoostPuller(): Observable<Long> {
        return if (liveBoostPullerIntervalInMinutes <= 0)
            Observable.interval(0L, 0L, TimeUnit.MINUTES).take(1)
        else
            Observable.interval(0L, liveBoostPullerIntervalInMinutes, TimeUnit.MINUTES)
    }
}

/**
 * Gates loadAfterInit, so only a non-empty segment set starts a boost load.
 */
private val SegmentsNotEmptyFilter: Predicate<BoostMinFare> =
    Predicate {
        it.segments.isNotEmpty()
    }

private val EmptySegmentsFilter: Predicate<BoostMinFare> =
    Predicate {
        it.segments.isEmpty()
    }

private val EmptyBoostsResultMapper: Function<BoostMinFare, BoostState.BoostsState> =
    Function { BoostState.BoostsState(emptyList()) }

private val ClearBoostsLogger: Consumer<BoostState.BoostsState> =
    Consumer { Logger.debug("clear boosts") }

/**
 * Used by boostsPuller to keep only ticks whose paired segments are non-empty.
 */
private val BoostsPullFilter: Predicate<Pair<Long, BoostMinFare>> =
    Predicate { it.second != null && it.second.segments.isNotEmpty() }

/**
 * A getter, so each access builds a new Predicate; it keeps only LOAD_BOOST_CHANGES pushes.
 */
private val BoostChangesPushFilter: Predicate<Pair<PushMessage, BoostMinFare>>
    get() = Predicate {
        it.first.type ==
                BoostPromotionPushMessageType.LOAD_BOOST_CHANGES.value
    }

private val LiveErrorResultMapper: Function<PromotionError, BoostState.ErrorState> =
    Function {
        BoostState.ErrorState(it)
    }

/**
 * Drops boost results once the paired segments are empty, leaving segmentsEmpty to clear the list.
 */
private val BoostsPairNonEmptyFilter: Predicate<Pair<List<Boost>, BoostMinFare>> =
    Predicate {
        it.second != null && it.second.segments.isNotEmpty()
    }

private val BoostsLogger: Consumer<List<Boost>> =
    Consumer {
        Logger.debug("on new boosts: {}", it)
    }

private val LiveErrorLogger: Consumer<BoostState.ErrorState> =
    Consumer {
        Logger.debug("on error loading live boosts: {}, {}",
            it.error.type,
            it.error.throwable
        )
    }

private val ForecastErrorResultMapper: Function<PromotionError, BoostState.ErrorState> =
    Function {
        BoostState.ErrorState(it)
    }

private val ForecastErrorLogger: Consumer<BoostState.ErrorState> =
    Consumer {
        Logger.debug("on error loading forecast boosts: {}, {}",
            it.error.type,
            it.error.throwable
        )
    }

private val NonEmptyBoostsFilter: Predicate<List<Boost>> =
    Predicate {
        it.isNotEmpty()
    }

/**
 * Used only on the empty-forecast branch, so a result that carries an error yields no empty state.
 */
private val NoThrowableFilter: Predicate<ForecastResult> =
    Predicate { it.throwable == null }

private val EmptyBoostsFilter: Predicate<List<Boost>> =
    Predicate { it.isEmpty() }

/**
 * ForecastBoostsMapper, ForecastToBoostsMapper and BoostsListMapper all return the boosts field
 * unchanged.
 */
private val ForecastBoostsMapper: Function<ForecastResult, List<Boost>> =
    Function { forecastResult ->
        return@Function forecastResult.boosts
    }

private val EmptyForecastLogger: Consumer<BoostState.BoostsState> =
    Consumer { Logger.debug("load empty forecast boosts list") }

private val EmptyForecastResultMapper: Function<List<Boost>, BoostState.BoostsState> =
    Function { BoostState.BoostsState(emptyList()) }

private val ForecastBoostsLogger: Consumer<BoostState.BoostsState> =
    Consumer { Logger.debug("on new forecast boosts: {}", it.boosts) }

private val ForecastToBoostsMapper: Function<ForecastResult, List<Boost>> =
    Function { forecastResult ->
        return@Function forecastResult.boosts
    }

private val BoostsListMapper =
    Function<ForecastResult, List<Boost>> {
        return@Function it.boosts
    }
