package unnamed

import android.location.Location
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView
import com.veldevia.dbx_lib.enums.BusyScreenVariant
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * State of the main (map) screen that outlives its activity: the conditional promotions (CBP)
 * widget, boost polygons, the priority indicator, the stops of the current order and the dialogs
 * the screen is asked to show.
 */
class MainViewModel(
    private val featureHubRepository: FeatureHubRepository,
    private val cbpRepository: CbpRepository,
    private val futureOrdersRepository: FutureOrdersRepository,
    private val gpsDisruptionMonitor: GpsDisruptionMonitor,
    private val textProvider: MediaRepository2,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val activePromotions = MutableLiveData<List<ConditionalPromotion>>()
    private val openPromotionDetails = SingleLiveEvent<ConditionalPromotion>()
    private val openPromotionsScreen = SingleLiveEvent<Unit>()
    private val boostPolygons = MutableLiveData<List<BoostPolygonResult>>()
    private val boostPolygonsCleared = SingleLiveEvent<Unit>()
    private val priorityIndicator = MutableLiveData<FeatureModeIndicatorsView.IndicatorIcon>()
    private val orderStops = MutableLiveData<List<TitledLocation>>()
    private val multipleState = SingleLiveEvent<Boolean>()
    private val dialogs = SingleLiveEvent<DBXDialogItem>()
    private val urgentFutureOrders = SingleLiveEvent<Unit>()
    private val gpsDisruptionLabel = MutableLiveData<GpsDisruption.LabelState>()

    /** Whether the location is disrupted now (GpsDisruptionMonitor), false until it reports. */
    val gpsDisruption = MutableLiveData(false)

    private var urgentSubscription: Disposable? = null
    private var gpsSubscription: Disposable? = null

    @Volatile
    private var lastGpsDisrupted = false

    private var driverStatus: Driver.DriverStatus? = null
    private var currentOrderId: Int? = null
    private var isMultipleOrder: Boolean? = null
    private var nightMode = false
    private var pushDisabledPopupClosed = false

    var lastLocation: Location? = null
        private set

    var lastTripState: Order.OrderStatus? = null
        private set

    init {
        if (isCbpEnabled()) {
            disposables.add(
                cbpRepository.getPromotionsStream().subscribe(
                    { activePromotions.postValue(it) },
                    { Logger.recordException(it) },
                ),
            )
            cbpRepository.startActivePromotionsUpdates()
        }
        updatePriorityIndicator()
    }

    fun isCbpEnabled(): Boolean = featureHubRepository.isCbpEnabled && cbpRepository.isFeatureEnabled()

    fun isBoostPromotionsEnabled(): Boolean = DataManager.getInstance().systemSetting?.isBoostPromotionsEnabled == true

    /** Driver priority is on where the system settings give priority offers an overlay time. */
    fun isPriorityModeEnabled(): Boolean =
        (DataManager.getInstance().systemSetting?.priorityOfferOverlayShowingDurationInSeconds ?: 0) > 0

    fun observeActivePromotions(owner: LifecycleOwner, observer: (List<ConditionalPromotion>) -> Unit) =
        activePromotions.observe(owner) { observer(it) }

    fun observeOpenPromotionDetails(owner: LifecycleOwner, observer: (ConditionalPromotion) -> Unit) =
        openPromotionDetails.observe(owner) { observer(it) }

    fun observeOpenPromotionsScreen(owner: LifecycleOwner, observer: (Unit) -> Unit) =
        openPromotionsScreen.observe(owner) { observer(it) }

    fun observeBoostPolygons(owner: LifecycleOwner, observer: (List<BoostPolygonResult>) -> Unit) =
        boostPolygons.observe(owner) { observer(it) }

    fun observeBoostPolygonsCleared(owner: LifecycleOwner, observer: (Unit) -> Unit) =
        boostPolygonsCleared.observe(owner) { observer(it) }

    fun observePriorityIndicator(
        owner: LifecycleOwner,
        observer: (FeatureModeIndicatorsView.IndicatorIcon) -> Unit,
    ) = priorityIndicator.observe(owner) { observer(it) }

    fun observeOrderStops(owner: LifecycleOwner, observer: (List<TitledLocation>) -> Unit) =
        orderStops.observe(owner) { observer(it) }

    fun observeMultipleState(owner: LifecycleOwner, observer: (Boolean) -> Unit) =
        multipleState.observe(owner) { observer(it) }

    fun observeDialogs(owner: LifecycleOwner, observer: (DBXDialogItem) -> Unit) =
        dialogs.observe(owner) { observer(it) }

    fun showDialog(item: DBXDialogItem) = dialogs.postValue(item)

    /** Fires once per urgent future order notification the screen should show. */
    fun observeUrgentFutureOrders(owner: LifecycleOwner, observer: Observer<Unit>) =
        urgentFutureOrders.observe(owner, observer)

    fun observeGpsDisruption(owner: LifecycleOwner, observer: Observer<GpsDisruption.LabelState>) =
        gpsDisruptionLabel.observe(owner, observer)

    /**
     * The screen is started: urgent future order notifications and the GPS disruption state are
     * followed (once for the life of the view model) and urgent order polling is started.
     */
    fun onStart() {
        if (urgentSubscription == null) {
            urgentSubscription = futureOrdersRepository.observeNotifications().subscribe(
                { urgentFutureOrders.postValue(Unit) },
                { Logger.recordException(it) },
            ).also { disposables.add(it) }
        }
        if (gpsSubscription == null) {
            gpsSubscription = gpsDisruptionMonitor.disruptedFlow.distinctUntilChanged().subscribe(
                { disrupted ->
                    lastGpsDisrupted = disrupted
                    gpsDisruption.postValue(disrupted)
                    updateGpsDisruptionLabel(disrupted)
                },
                { Logger.recordException(it) },
            ).also { disposables.add(it) }
        }
        futureOrdersRepository.startUrgentUpdates()
    }

    /** The shown notification is consumed, so it is not shown again to a new observer. */
    fun onUrgentFutureOrderShown() {
        futureOrdersRepository.clearNotifications()
    }

    fun onOrderConfirmed() {
        setDriverStatus(Driver.DriverStatus.InOrder)
    }

    fun onRideStarted() {
        setDriverStatus(Driver.DriverStatus.InOrder)
    }

    fun onBusy(variant: BusyScreenVariant) {
        Logger.logFormatted("busy, screen variant {}", variant)
        setDriverStatus(Driver.DriverStatus.Busy)
    }

    fun onFree() {
        setDriverStatus(Driver.DriverStatus.Free)
    }

    /**
     * The label is shown while the location is disrupted; outside an order the driver may tap it
     * to pick the location by hand.
     */
    private fun updateGpsDisruptionLabel(disrupted: Boolean = lastGpsDisrupted) {
        val clickable = disrupted && driverStatus != Driver.DriverStatus.InOrder
        gpsDisruptionLabel.postValue(
            GpsDisruption.LabelState(
                isVisible = disrupted,
                isClickable = clickable,
                text = if (disrupted) textProvider.getText(MediaTexts.GpsDisruptionLabel) else "",
                source = "main_screen",
            ),
        )
    }

    /** The widget's "open rewards" button; incrementCount is how many new items it showed. */
    fun openPromotionScreen(incrementCount: Int) {
        Logger.logFormatted("open promotions screen, new items {}", incrementCount)
        openPromotionsScreen.postValue(Unit)
    }

    fun onPromotionClicked(promotion: ConditionalPromotion) {
        cbpRepository.cachePromotion(promotion)
        openPromotionDetails.postValue(promotion)
    }

    /** A click on the widget opens the promotion's details only while the stack is expanded. */
    fun onWidgetClicked(promotion: ConditionalPromotion, isExpanded: Boolean) {
        if (isExpanded) {
            onPromotionClicked(promotion)
        }
    }

    fun onBackgroundOverlayClicked() {
        cbpRepository.applyPendingChanges()
    }

    /** A celebrated promotion is stored back without its change mark, so it is celebrated once. */
    fun onPromotionCelebrated(promotion: ConditionalPromotion) {
        cbpRepository.cachePromotion(promotion.copy(didChange = false))
    }

    fun onPromotionsCelebrated() {
        cbpRepository.applyPendingChanges()
    }

    fun setBoostPolygons(polygons: List<BoostPolygonResult>) {
        if (isBoostPromotionsEnabled()) {
            boostPolygons.postValue(polygons)
        }
    }

    fun clearBoostPolygons() {
        boostPolygonsCleared.postValue(Unit)
    }

    fun onPushDisabledPopupClosed() {
        pushDisabledPopupClosed = true
    }

    fun onPushDisabledPopupDismissed() {
        pushDisabledPopupClosed = true
    }

    fun isPushDisabledPopupClosed(): Boolean = pushDisabledPopupClosed

    /** The last fix and the order status it came with. */
    fun onLocationUpdated(location: Location, tripState: Order.OrderStatus?) {
        lastLocation = location
        lastTripState = tripState
    }

    fun onIdleState() {
        orderStops.postValue(emptyList())
        updatePriorityIndicator()
    }

    fun setNightMode(isNightMode: Boolean) {
        nightMode = isNightMode
    }

    fun isNightMode(): Boolean = nightMode

    /**
     * Boost polygons are for drivers looking for work: they are cleared once the driver is in an
     * order.
     */
    fun setDriverStatus(status: Driver.DriverStatus?) {
        val previous = driverStatus
        driverStatus = status
        if (status == Driver.DriverStatus.InOrder && previous != Driver.DriverStatus.InOrder) {
            clearBoostPolygons()
        }
        updatePriorityIndicator()
        if (gpsSubscription != null) {
            updateGpsDisruptionLabel()
        }
    }

    /**
     * Publishes the order's stops; a change between a single and a multiple ride within the same
     * order is reported once through observeMultipleState.
     */
    fun setOrder(order: Order?) {
        if (order == null) {
            currentOrderId = null
            isMultipleOrder = null
            orderStops.postValue(emptyList())
            return
        }
        val multiple = order.isMultipleRides
        if (currentOrderId == order.id && isMultipleOrder != null && isMultipleOrder != multiple) {
            multipleState.postValue(multiple)
        }
        currentOrderId = order.id
        isMultipleOrder = multiple
        orderStops.postValue(order.stopPoints ?: emptyList())
    }

    fun refresh() {
        updatePriorityIndicator()
        if (isCbpEnabled()) {
            cbpRepository.startActivePromotionsUpdates()
        }
    }

    /**
     * The priority indicator is enabled only while the driver is free.
     */
    private fun updatePriorityIndicator() {
        if (!isPriorityModeEnabled()) return
        val mode = FeatureModeIndicatorsView.FeatureMode.PRIORITY
        val isFree = driverStatus == null || driverStatus == Driver.DriverStatus.Free
        priorityIndicator.postValue(if (isFree) mode.enabledIcon else mode.disabledIcon)
    }

    override fun onCleared() {
        disposables.clear()
        if (isCbpEnabled()) {
            cbpRepository.stopActivePromotionsUpdates()
        }
        super.onCleared()
    }
}
