/*
 * Bridges driver-screen calls into RxJava subjects and republishes the derived results as LiveData
 * for lifecycle-bound observers. Interface calls such as setDriverStatus, startTracking,
 * showBusyScreen or closeScreen push values into subjects. Streams built once in init combine
 * those subjects with repository observables for boost zones, conditional promotions, active
 * orders, GPS disruption and polling updates, then write the results into LiveData or analytics
 * calls. Several streams are built only when a feature check passes at construction; when a check
 * fails, the matching observe methods never deliver anything. Each subscription is held in a
 * Disposable field and released in onCleared.
 */
package unnamed

import android.content.Context
import android.location.Location
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView
import com.veldevia.dbx_lib.enums.BusyScreenVariant
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import androidx.lifecycle.ViewModel as ViewModelBase
import io.reactivex.rxjava3.kotlin.Observables as ObservablePairs
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The init block runs after every property initializer above it, so all subjects and LiveData
 * objects already exist when the streams are wired.
 */
class DriverMapViewModel(
    private val context: Context,
    private val pollingController: PollingController,
    private val driverInfoSharedPref: DriverInfoSharedPref,
    private val fightAlertEventSender: FightAlertEventSender,
    private val driverPriorityParser: DriverInfoParser,
    private val boostPromotionsRepository: BoostPromotionRepository,
    private val boostPromotionsParser: ZoneProvider,
    private val zoneParser: ZoneParser,
    private val featureHubRepository: FeatureHubRepository,
    private val multipleRideRepository: DriverRideRepository,
    private val cbpRepository: CbpRepository,
    private val analyticsManager: AnalyticsTracker,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val futureOrdersRepository: FutureOrdersRepository,
    private val mediaRepository: MediaRepository2,
    private val locationValidator: GpsDisruptionMonitor
) : ViewModelBase(), DriverHomeView {
    /**
     * Starts at None and replays the latest status, so the refresh wait in init sees the current
     * status at once instead of waiting for the next change.
     */
    private val driverStatusSubject = BehaviorSubject.createDefault(Driver.DriverStatus.None)
    private var driverInfoDisposable: Disposable? = null
    private var promoCountDisposable: Disposable? = null
    private var promoSelectDisposable: Disposable? = null
    private var promoListDisposable: Disposable? = null
    private var promoToggleDisposable: Disposable? = null
    private var boostDisposable: Disposable? = null
    private var driverPromoDisposable: Disposable? = null
    private var groupsDisposable: Disposable? = null
    private var gpsDisruptionDisposable: Disposable? = null
    private val refreshSignal = PublishSubject.create<Unit>()
    private var groupsLiveData: LiveData<List<BoostPolygonResult>>? = null
    /**
     * Has no default value, so the zone stream cannot emit until setNightMode has been called at
     * least once, because combineLatest needs a value from each source.
     */
    private val nightModeSubject = BehaviorSubject.create<Boolean>()
    /**
     * As a PublishSubject it drops priorities emitted while the driver info stream is not
     * subscribed, for example when isPromoVisible was false at construction.
     */
    private val pendingRequestSubject: PublishSubject<Priority> = PublishSubject.create()
    private val featureModeLiveData = SingleLiveEvent<FeatureModeIndicatorsView.State>()
    private val liveBoostEnabledSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * As a BehaviorSubject it replays its last clear request to each new subscriber of the merged
     * refresh stream.
     */
    private val clearMapSubject = BehaviorSubject.create<Unit>()
    private var liveBoostLiveData: LiveData<Unit>? = null
    private var liveBoostDisposable: Disposable? = null
    private val dialogItemLiveData = MutableLiveData<DBXDialogItem>()
    private val titledLocationsLiveData = SingleLiveEvent<List<TitledLocation>>()
    private val featureEnabledLiveData = MutableLiveData<Boolean>()
    private val activePromosCountSubject = PublishSubject.create<Int>()
    /**
     * Fed only by setDriverStatus; a PublishSubject keeps no value, so streams combining it stay
     * silent until the first status arrives after they subscribe.
     */
    private val inOrderSubject = PublishSubject.create<Boolean>()
    private val promotionSelectedSubject = PublishSubject.create<ConditionalPromotion>()
    private val promotionsLiveData = MutableLiveData<List<ConditionalPromotion>>()
    private val refreshMapLiveData = SingleLiveEvent<Unit>()
    private val promotionLiveData = SingleLiveEvent<ConditionalPromotion>()
    private val mapVisibilitySubject = PublishSubject.create<Boolean>()
    private val promotionToggleSubject = PublishSubject.create<Pair<ConditionalPromotion, Boolean>>()
    private val dataLiveData = SingleLiveEvent<Unit>()
    private val rideStartSubject = PublishSubject.create<Unit>()
    private val rideEndSubject = PublishSubject.create<Unit>()
    private val rideCancelSubject = PublishSubject.create<Unit>()
    val gpsDisruptionLiveData = MutableLiveData<GpsDisruptionData>()

    private var mainDisposable: Disposable? = null

    init {
        initDriverInfoStreams()
        initLiveBoostPromotions()
        initPromotionStreams()
        initRideEventStreams()
        initGpsDisruptionStream()

        // Each closeScreen emission starts a one-shot wait for the next Free or Busy status, and
        // switchMap drops any wait still pending. For example, while the status is InOrder,
        // closeScreen waits; a later setDriverStatus(Free) calls setDriverFree(context, true).
        mainDisposable = refreshSignal.switchMap {
            driverStatusSubject.filter {
                it == Driver.DriverStatus.Free || it == Driver.DriverStatus.Busy
            }.take(1)
        }.doOnNext {
            // Passes true for Free and false for Busy, the only two statuses the filter lets
            // through.
            DriverStateTracker.setDriverFree(context, it == Driver.DriverStatus.Free)
        }.subscribe()
    }

    override fun observePromotions(lifecycleOwner: LifecycleOwner, observer: (ConditionalPromotion) -> Unit) {
        promotionLiveData.observe(lifecycleOwner) { observer.invoke(it) }
    }

    override fun observeEvents(lifecycleOwner: LifecycleOwner, observer: (GpsDisruptionData) -> Unit) {
        // Null values are skipped, so the observer only receives real disruption data.
        gpsDisruptionLiveData.observe(lifecycleOwner) { it?.let { data -> observer.invoke(data) } }
    }

    /**
     * Enables the live boost gate first, then reports the map as hidden to the promotion display
     * analytics pairing.
     */
    override fun startTracking() {
        startLiveBoostPromotionsUpdates()
        mapVisibilitySubject.onNext(false)
    }

    override fun hideLoading() = stopLiveBoostPromotionsUpdates(true)

    override fun resetState() = rideCancelSubject.onNext(Unit)

    /**
     * inOrderSubject emits true only for InOrder; it is pushed before the status subject, so the
     * promotion and GPS streams update before the refresh wait can react.
     */
    override fun setDriverStatus(driverStatus: Driver.DriverStatus) {
        inOrderSubject.onNext(driverStatus == Driver.DriverStatus.InOrder)
        driverStatusSubject.onNext(driverStatus)
    }

    override fun isDriverOnline(): Boolean = DataManager.getInstance().systemSetting.isBoostPromotionsEnabled

    override fun resetPromotions() {
        rideEndSubject.onNext(Unit)
    }

    /**
     * A null order is ignored; repeated calls are harmless because loadPromotionsAndLocations
     * subscribes only once.
     */
    override fun showOrder(order: Order?) {
        order?.let {
            AppLogger.info("cancelation: {}, scrub: {}", it.cancellation, it.isScrubAnticipation)
            loadPromotionsAndLocations()
        }
    }

    override fun removePromotion(promotion: ConditionalPromotion) {
        promotionSelectedSubject.onNext(promotion)
    }

    private fun loadPromotionsAndLocations() {
        // The null checks make each subscription happen at most once per view model; onCleared
        // disposes it and resets the field.
        if (driverPromoDisposable == null) {
            driverPromoDisposable =
                multipleRideRepository.stops.combineWith(driverStatusSubject.map { it == Driver.DriverStatus.InOrder }).filter { it.second }.map { it.first }
                    .map { list -> list.map { it.stop.toTitledLocation() } }.doOnNext {
                        titledLocationsLiveData.setValue(it)
                    }.subscribe()
        }
        if (groupsDisposable == null) {
            // Forwards the repository's feature flag unchanged into featureEnabledLiveData for
            // observeAvailability.
            groupsDisposable =
                multipleRideRepository.isFeatureEnabled().map { it }.doOnNext { featureEnabledLiveData.value = it }
                    .subscribe()
        }
    }

    override fun observeLocations(lifecycleOwner: LifecycleOwner, observer: (List<TitledLocation>) -> Unit) {
        titledLocationsLiveData.observe(lifecycleOwner) { observer.invoke(it) }
    }

    override fun observeAvailability(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit) {
        featureEnabledLiveData.observe(lifecycleOwner) { it?.let { entry -> observer.invoke(entry) } }
    }

    override fun setNightMode(isNightModeEnabled: Boolean) {
        AppLogger.debug("setNightModeEnabled isNightModeEnabled = $isNightModeEnabled")
        nightModeSubject.onNext(isNightModeEnabled)
    }

    override fun observeRides(lifecycleOwner: LifecycleOwner, observer: (List<BoostPolygonResult>) -> Unit) {
        // groupsLiveData is null when initLiveBoostPromotions returned early, and in that case no
        // observer is registered.
        groupsLiveData?.observe(lifecycleOwner) { it?.let { list -> observer.invoke(list) } }
    }

    override fun observeRefresh(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        // Registers nothing when the boost setting was off at construction, because
        // liveBoostLiveData is then never assigned.
        liveBoostLiveData?.observe(lifecycleOwner) { it?.let { entry -> observer.invoke(entry) } }
    }

    override fun observeDialogs(lifecycleOwner: LifecycleOwner, observer: (DBXDialogItem) -> Unit) {
        dialogItemLiveData.observe(lifecycleOwner) { it?.let { entry -> observer.invoke(entry) } }
    }

    override fun observeDismiss(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        dataLiveData.observe(lifecycleOwner) { observer.invoke(it) }
    }

    override fun observePromoCountChanges(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        refreshMapLiveData.observe(lifecycleOwner) { observer.invoke(it) }
    }

    override fun observePromotionList(lifecycleOwner: LifecycleOwner, observer: (List<ConditionalPromotion>) -> Unit) {
        promotionsLiveData.observe(lifecycleOwner) { it?.let { list -> observer.invoke(list) } }
    }

    override fun hideDetails() = stopLiveBoostPromotionsUpdates(true)

    override fun showBusyScreen(busyScreenVariant: BusyScreenVariant) {
        // The MAP variant keeps boost updates running; any other variant stops them without
        // clearing the map. Every variant reports the map as visible.
        if (busyScreenVariant != BusyScreenVariant.MAP) stopLiveBoostPromotionsUpdates(false)
        mapVisibilitySubject.onNext(true)
    }

    override fun setActivePromoCount(numActivePromos: Int) {
        activePromosCountSubject.onNext(numActivePromos)
    }

    override fun isPromoVisible(): Boolean =
        featureHubRepository.isPromoEnabled()

    override fun refreshScreen() = rideStartSubject.onNext(Unit)

    override fun showPromotionDetails(promotion: ConditionalPromotion, isMultiPromos: Boolean) {
        promotionToggleSubject.onNext(promotion to isMultiPromos)
    }

    /**
     * The polling interval is refreshed before observing; then the stored priority is re-emitted,
     * so the indicators are recomputed from the saved value.
     */
    override fun observeIndicators(lifecycleOwner: LifecycleOwner, observer: (FeatureModeIndicatorsView.State) -> Unit) {
        refreshDriverInfoPollingInterval()

        featureModeLiveData.observe(lifecycleOwner) { observer.invoke(it) }
        driverInfoSharedPref.getPriority()?.let { pendingRequestSubject.onNext(it) }
    }

    /**
     * Clears the pending flag and the fight alert sender state, then re-emits the stored priority
     * so the indicators reflect the reset.
     */
    override fun clearPromotions() {
        driverInfoSharedPref.isPending = false
        fightAlertEventSender.reset()

        driverInfoSharedPref.getPriority()?.let { pendingRequestSubject.onNext(it) }
    }

    override fun dismissDialog() = analyticsManager.trackSessionStart()

    override fun clearRoute() = cbpRepository.clear()

    override fun updateLocation(newLocation: Location, isInRide: Boolean) {
        // Location updates are not handled here
    }

    override fun closeScreen() = refreshSignal.onNext(Unit)

    private fun initLiveBoostPromotions() {
        // The setting is read once, at construction, so enabling it later does not build the boost
        // streams.
        if (!isDriverOnline()) return

        AppLogger.debug("initLiveBoostPromotions")

        // Emits boost states only while the enabled flag last received is true; nothing flows
        // until startTracking has sent true at least once.
        val sourceObservable = ObservablePairs.combineLatest(
            boostPromotionsRepository.observeBoostState(),
            liveBoostEnabledSubject
        ).filter {
            // if enabled
            it.second
        }.map {
            it.first
        }.shareReplay()

        // prepare livedata object for data
        val groupsObservable = sourceObservable.filter { it is BoostState.BoostsState }.map { it as BoostState.BoostsState }.map { it.boosts }
            .map { boostPromotionsParser.getZones(it) }.let {
                ObservablePairs.combineLatest(it, nightModeSubject).map { pair -> zoneParser.parse(pair.first, pair.second) }
            }.combineWith(liveBoostEnabledSubject).filter { it.second }.map { it.first }

        groupsLiveData = groupsObservable.toLiveData()

        // Error states and clear requests both become Unit, so the refresh observer fires for
        // either.
        val errorObservable = sourceObservable.filter { it is BoostState.ErrorState }.map { it as BoostState.ErrorState }.doOnNext { }
        val beater = Observable.merge(errorObservable.toUnit(), clearMapSubject)
        liveBoostLiveData = beater.toLiveData()
    }

    private fun startLiveBoostPromotionsUpdates() {
        AppLogger.debug("startLiveBoostPromotionsUpdates")
        liveBoostEnabledSubject.onNext(true)
    }

    /**
     * Disabling always closes the boost gate; the map is cleared only when asked, as hideLoading
     * and hideDetails do.
     */
    private fun stopLiveBoostPromotionsUpdates(shouldClearMap: Boolean) {
        AppLogger.debug("stopLiveBoostPromotionsUpdates shouldClearMap = $shouldClearMap")
        liveBoostEnabledSubject.onNext(false)

        if (shouldClearMap) {
            clearMapSubject.onNext(Unit)
        }
    }

    private fun initDriverInfoStreams() {
        // Checked once, at construction; when false, featureModeLiveData is never set and
        // pendingRequestSubject has no subscriber.
        if (!isPromoVisible()) return

        // Each polling update is sent to fightAlertEventSender as a side effect before it is
        // turned into indicator state.
        val fightAlertObservable = pollingController.updates.doOnNext {
            fightAlertEventSender.sendDriverInfo(
                it.type, it.priority.toString(),
                it.details
            )
        }.shareReplay()

        val prioritiesObservable =
            pendingRequestSubject.map { driverPriorityParser.parse(it) }.shareReplay()

        // Polling updates and parsed stored priorities both feed the same indicator state, so the
        // latest of either wins.
        driverInfoDisposable = Observable.merge(fightAlertObservable, prioritiesObservable).map { it.indicatorsState }.shareReplay().doOnNext {
            featureModeLiveData.value = it
        }.subscribe()
    }

    override fun canShowPromotions(): Boolean =
        cbpRepository.canShow()

    private fun initPromotionStreams() {
        if (canShowPromotions()) {
            val promotionsObservable: Observable<List<ConditionalPromotion>> = cbpRepository.promotions().shareReplay()
            // distinctUntilChanged stops repeated identical statuses from re-emitting the same
            // promotion list.
            val inOrderObservable = inOrderSubject.distinctUntilChanged()
            val combined = ObservablePairs.combineLatest(promotionsObservable, inOrderObservable).share()
            // While in an order with ride data enabled, an empty list is emitted; outside an order
            // the repository list passes through. While in an order without ride data enabled,
            // nothing is emitted, so the last list stays shown. For example, [A, B] with inOrder
            // false gives [A, B], and inOrder true with the ride enabled gives [].
            val promoRideObservable: Observable<List<ConditionalPromotion>> =
                combined.filter {
                it.second && rideDataStorageRepository.getRideData().isRideEnabled }.map { emptyList<ConditionalPromotion>() }
            val promoObservable = combined.filter { !it.second }.map { it.first }
            val extracted = Observable.merge(promoObservable, promoRideObservable)
            promoListDisposable = extracted.subscribe { promotionsLiveData.value = it }
            // Each count is tracked and also fires a map refresh event for
            // observePromoCountChanges.
            promoCountDisposable = activePromosCountSubject.subscribe { d: Int ->
                analyticsManager.trackActivePromos(d)
                refreshMapLiveData.setValue(Unit)
            }
            promoSelectDisposable = promotionSelectedSubject.subscribe { d: ConditionalPromotion ->
                analyticsManager.trackPromotionViewed(d)
                promotionLiveData.setValue(d)
            }

            // Pairs a details request with the map visibility values sent by startTracking and
            // showBusyScreen; analytics gets the promotion, the multi-promo flag and the
            // visibility.
            promoToggleDisposable = promotionToggleSubject.combineWith(mapVisibilitySubject).subscribe { d: Pair<Pair<ConditionalPromotion, Boolean>, Boolean> ->
                analyticsManager.trackPromotionDisplay(d.first.first, d.first.second, d.second)
            }
        }
    }

    override fun showPromotion(promotion: ConditionalPromotion) {
        analyticsManager.trackPromotionSelected(promotion)
    }

    private fun initRideEventStreams() {
        // Only foreground active orders pass; each one fires the dismiss event. share lets the
        // three zips below use one upstream subscription.
        val activeOrderObservable =
            futureOrdersRepository.observeActiveOrder().filter { it.isForeground }.doOnNext { dataLiveData.value = Unit
            }.share()
        val tripStartObservable =
            ObservablePairs.zip(rideStartSubject, activeOrderObservable).doOnNext {
                futureOrdersRepository.clearOrders()
                analyticsManager.trackOrderStatusForeground(it.second.orderId, true, it.second.driverStatus)
            }
        val tripEndObservable =
            ObservablePairs.zip(rideEndSubject, activeOrderObservable).doOnNext {
                analyticsManager.trackOrderDriverStatus(it.second.orderId, true, it.second.driverStatus)
            }
        val tripCancelObservable =
            ObservablePairs.zip(rideCancelSubject, activeOrderObservable).doOnNext {
                analyticsManager.trackDriverStatusChange(it.second.orderId, true, it.second.driverStatus)
            }
        // Subscribing the merge is what activates all three zips and the shared active order
        // stream.
        liveBoostDisposable = Observable.merge(tripStartObservable, tripEndObservable, tripCancelObservable).subscribe()
    }

    private fun initGpsDisruptionStream() {
        // Emits nothing until both the disruption flow and a driver status after construction have
        // arrived; distinctUntilChanged compares whole GpsDisruptionData values, including the
        // location.
        gpsDisruptionDisposable =
            ObservablePairs.combineLatest(locationValidator.disruptedFlow, inOrderSubject).map {
                createGpsDisruptionData(it.first, it.second)
            }.distinctUntilChanged().subscribe {
                gpsDisruptionLiveData.value = it
            }
    }

    private fun createGpsDisruptionData(isDisrupted: Boolean, isInRide: Boolean): GpsDisruptionData {
        val text = getGpsDisruptionText(isInRide)
        // The action is enabled only outside a ride and only when the feature state is
        // ON_WITH_MOCK_LOCATION_ENABLED.
        val isEnabled = !isInRide &&
                featureHubRepository.getGpsDisruptionState() == GPSDisruptionFeatureState.ON_WITH_MOCK_LOCATION_ENABLED
        return GpsDisruptionData(isDisrupted, isEnabled, text, locationValidator.getLastValidLocation())
    }

    /**
     * Being in a ride takes priority over the feature state; any other state yields an empty text.
     */
    private fun getGpsDisruptionText(isInRide: Boolean) = when {
        isInRide -> mediaRepository.getString(MEDIA_IN_RIDE_EDIT_LOCATION)
        featureHubRepository.getGpsDisruptionState() == GPSDisruptionFeatureState.ON_WITH_MOCK_LOCATION_ENABLED ->
            mediaRepository.getString(MEDIA_FREE_MODE_EDIT_LOCATION)
        featureHubRepository.getGpsDisruptionState() == GPSDisruptionFeatureState.ON_WITHOUT_MOCK_LOCATION_ENABLED ->
            mediaRepository.getString(MEDIA_FREE_MODE_APPROX_LOCATION)
        else -> ""
    }

    private fun refreshDriverInfoPollingInterval() {
        // When systemSetting is null, the current polling interval is kept.
        DataManager.getInstance().systemSetting?.let { pollingController.setIntervalSeconds(it.driverInfoPollingIntervalInSeconds) }
    }

    /**
     * Stops polling and disposes every held subscription, nulling each field.
     */
    override fun onCleared() {
        super.onCleared()
        mainDisposable?.dispose()
        mainDisposable = null
        pollingController.stop()
        driverInfoDisposable?.dispose()
        driverInfoDisposable = null
        promoCountDisposable?.dispose()
        promoCountDisposable = null
        promoSelectDisposable?.dispose()
        promoSelectDisposable = null
        promoListDisposable?.dispose()
        promoListDisposable = null
        promoToggleDisposable?.dispose()
        promoToggleDisposable = null
        boostDisposable?.dispose()
        boostDisposable = null
        liveBoostDisposable?.dispose()
        liveBoostDisposable = null
        driverPromoDisposable?.dispose()
        driverPromoDisposable = null
        groupsDisposable?.dispose()
        groupsDisposable = null
        gpsDisruptionDisposable?.dispose()
        gpsDisruptionDisposable = null
    }

    /**
     * Data class equality over all four fields is what the distinctUntilChanged in the GPS stream
     * relies on.
     */
    data class GpsDisruptionData(
        val isVisible: Boolean,
        val isEnabled: Boolean,
        val text: String,
        val lastValidLocation: Location?
    )

    /**
     * Media keys passed to mediaRepository.getString by getGpsDisruptionText.
     */
    companion object {
        private const val MEDIA_IN_RIDE_EDIT_LOCATION = "driver.in_ride.gps_disruption.approx_location_cta"
        private const val MEDIA_FREE_MODE_EDIT_LOCATION = "driver.free_mode.gps_disruption.edit_location_cta"
        private const val MEDIA_FREE_MODE_APPROX_LOCATION = "driver.free_mode.gps_disruption.approx_location_cta"
    }
}
