/*
 * Drives the future order details screen by turning screen callbacks and repository responses into
 * LiveData values and dialog items through RxJava streams. Every public callback only pushes into
 * a PublishSubject. initStream runs once from init and wires those subjects to repository
 * requests, analytics and LiveData, registering each subscription with addDisposable. An order
 * arrives either directly through showOrderDetails or by id through loadOrder, and both paths
 * merge into one shared order stream. That stream feeds the title, list items, header, action
 * button, map and the accept and cancel flows. The redesign flag is re-read from
 * FeatureHubRepository on each event rather than cached.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import android.app.Application
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.futureorders.SharedFutureOrderUtils
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsScreenState
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsUtil
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkController
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker as Analytics
import unnamed.BookingOrderSummary
import unnamed.OrderTextFormatter
import unnamed.DetailsUiState
import unnamed.DetailsUiStateMapper
import unnamed.DriverPortalViewModel
import unnamed.FeatureHubRepository
import unnamed.FutureBookingState
import unnamed.FutureOrderReminder
import unnamed.FutureOrdersRepository
import unnamed.SingleLiveEvent as LiveEvent
import unnamed.MediaRepository2 as Localizer
import unnamed.MapPadding
import unnamed.AcceptResponse
import unnamed.PaddedBounds
import io.reactivex.rxjava3.kotlin.Observables as PairStreams
import io.reactivex.rxjava3.core.Observable as RxStream
import androidx.lifecycle.LifecycleOwner as ScreenLifecycleOwner
import unnamed.StopInfoItem
import unnamed.TextWithIcon
import unnamed.ScreenTitle as TimeAndDate
import androidx.lifecycle.MutableLiveData as UiLiveData
import unnamed.logInfo as logI
import unnamed.pairWithLatest
import androidx.lifecycle.viewModelScope

/**
 * The constructor parameters provide the repository requests, the formatting helpers and the
 * redesign flag; the analytics tracker is also handed to DriverPortalViewModel.
 */
class FutureOrderDetailsViewModel(
    application: Application,
    private val repository: FutureOrdersRepository,
    private val dataConverter: DetailsFormatter,
    private val util: FutureOrderDetailsUtil,
    private val sharedFutureOrderUtils: SharedFutureOrderUtils,
    private val featureHubRepository: FeatureHubRepository,
    private val mediaRepository: Localizer,
    private val deeplinkRepository: DeepLinkController,
    private val analyticsManager: Analytics
) : FutureOrderDetailsScreen, DriverPortalViewModel(
    application,
    analyticsManager
) {
    private val app: Application = application

    /**
     * Holds the value built by dataConverter.buildScreenTitle and is exposed through
     * observeTimeAndDate.
     */
    private val priceLiveData = UiLiveData<TimeAndDate>()
    private val itemsLiveData = UiLiveData<List<StopInfoItem>>()
    private val buttonLiveData = UiLiveData<TextWithIcon>()
    private val headerLiveData = UiLiveData<BookingOrderSummary>()

    /**
     * Holds the map markers built by dataConverter.buildMapMarkers and is exposed through
     * observeMapMarkers.
     */
    private val statusLiveData = UiLiveData<FutureOrderDetailsFormatter.MapMarkersWithoutIcons>()
    private val mapBoundsLiveData = UiLiveData<PaddedBounds>()
    private val mapPaddingLiveData = UiLiveData<MapPadding>()
    private val orderIdLiveData = LiveEvent<Long>()

    /**
     * Subscribers of these subjects are all attached inside initStream during construction; a
     * PublishSubject replays nothing, so an event reaches only subscriptions that already exist.
     */
    private val orderSubject =
        PublishSubject.create<FutureBookingOrderDetails>()
    private val orderIdSubject = PublishSubject.create<Int>()
    private val mapReadySubject = PublishSubject.create<Unit>()
    private val refreshSubject = PublishSubject.create<Unit>()
    private val mapMoveSubject = PublishSubject.create<Unit>()
    private val myLocationSubject = PublishSubject.create<Unit>()
    private val dialogResultSubject = PublishSubject.create<Boolean>()
    private val okSubject = PublishSubject.create<Unit>()
    private val retrySubject = PublishSubject.create<Unit>()
    private val dismissSubject = PublishSubject.create<Unit>()
    private val backSubject = PublishSubject.create<Unit>()
    private val exitSubject = PublishSubject.create<Unit>()
    private val homeSubject = PublishSubject.create<Unit>()

    /**
     * getHostActivity returns this object, so the redesign setup, the content mapper and the exit
     * handling all read and write the same screen state.
     */
    private val hostScreenState = FutureOrderDetailsScreenState()

    /**
     * Read once at construction; it supplies the currency symbol, region id and list display flags
     * used by the formatters below.
     */
    val orderOptions: FutureBookingState = repository.getFutureBookingState()

    /**
     * The redesign hooks are installed before the streams: the host's action click is routed to
     * onButtonClicked, which becomes the accept or cancel trigger.
     */
    init {
        logI("dd: ${featureHubRepository.isRedesignEnabled()}")
        if (featureHubRepository.isRedesignEnabled()) {
            util.setupRedesignedScreen(getHostActivity(), mediaRepository) { onBack() }
            getHostActivity().onActionClick = { onButtonClicked() }
        }
        initStream()
        subscribeRequests()
    }

    override fun getHostActivity(): FutureOrderDetailsScreenState = hostScreenState

    /**
     * With the redesign on, back goes through exitSubject, which may only collapse an expanded
     * map; otherwise it goes straight to backSubject, which tracks the click and closes the
     * screen. Returning true consumes the back press in both cases.
     */
    override fun onBack(): Boolean {
        logI("onBackPressed")

        if (featureHubRepository.isRedesignEnabled()) {
            exitSubject.onNext(Unit)
        } else {
            backSubject.onNext(Unit)
        }

        return true
    }

    // Negative button of the cancel confirmation dialog (request code 113)
    override fun isSupported(requestCode: Int): Boolean = when (requestCode) {
        113 -> {
            // A false result drives only the dismissal analytics stream; no request is sent.
            dialogResultSubject.onNext(false)
            true
        }

        else -> false
    }

    // Positive button of the dialogs built below, matched by their request codes
    override fun isEnabled(requestCode: Int): Boolean = when (requestCode) {
        113 -> {
            // A true result is paired with the latest order and starts the cancel request.
            dialogResultSubject.onNext(true)
            true
        }

        114 -> {
            // Request code 114 belongs to the load error dialog, and okSubject only closes the
            // screen.
            okSubject.onNext(Unit)
            true
        }

        115 -> {
            // Request code 115 belongs to the accepted dialog; retrySubject closes the screen and
            // marks the order as handled.
            retrySubject.onNext(Unit)
            true
        }

        116 -> {
            // Request code 116 belongs to the cancelled dialog; dismissSubject closes the screen
            // and marks the order as handled.
            dismissSubject.onNext(Unit)
            true
        }

        else -> false
    }

    override fun onHomePressed() {
        logI("onHomeButtonClicked")
        // homeSubject is one of the five events merged into closeScreen.
        homeSubject.onNext(Unit)
    }

    override fun onContinue() {
        logI("onMapReady")
        // The map streams are built with combineLatest, so markers, padding and bounds appear only
        // after at least one map-ready event and one order update.
        mapReadySubject.onNext(Unit)
    }

    override fun onViewReady() {}

    // The details screen opens no driver portal.
    override fun launchPortal() {}

    override fun observeMapMarkers(
        lifecycleOwner: ScreenLifecycleOwner,
        observer: (FutureOrderDetailsFormatter.MapMarkersWithoutIcons) -> Unit
    ) {
        statusLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeBounds(lifecycleOwner: ScreenLifecycleOwner, observer: (PaddedBounds) -> Unit) {
        mapBoundsLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeInfoItems(
        lifecycleOwner: ScreenLifecycleOwner,
        observer: (List<StopInfoItem>) -> Unit
    ) {
        itemsLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun close() {
        logI("onMyLocationClicked")
        // myLocationSubject is combined with the route bounds, so each emission republishes the
        // latest bounds and re-frames the map on the route.
        myLocationSubject.onNext(Unit)
    }

    override fun loadOrder(futureOrderId: Int) {
        logI("showFutureOrderId $futureOrderId")
        // Shows loading, then fetches by id; a newer id replaces an unfinished fetch through
        // switchMap.
        orderIdSubject.onNext(futureOrderId)
    }

    override fun showOrderDetails(futureOrder: FutureBookingOrderDetails) {
        logI("showFutureOrderDetails orderId ${futureOrder.id}")
        // Goes straight into the order stream without starting loading, although the update still
        // sets loading to false.
        orderSubject.onNext(futureOrder)
    }

    override fun observeMapPadding(lifecycleOwner: ScreenLifecycleOwner, observer: (MapPadding) -> Unit) {
        mapPaddingLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeTitle(lifecycleOwner: ScreenLifecycleOwner, observer: (String) -> Unit) {
        orderIdLiveData.observe(lifecycleOwner) { orderId: Long -> observer(orderId.toString()) }
    }

    override fun observePanelIcons(lifecycleOwner: ScreenLifecycleOwner, observer: (BookingOrderSummary) -> Unit) {
        headerLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeButtonData(lifecycleOwner: ScreenLifecycleOwner, observer: (TextWithIcon) -> Unit) {
        buttonLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeTimeAndDate(lifecycleOwner: ScreenLifecycleOwner, observer: (TimeAndDate) -> Unit) {
        priceLiveData.observe(
            lifecycleOwner
        ) { it?.let(observer) }
    }

    /**
     * The same event means accept or cancel, depending on whether the latest order is reserved.
     */
    override fun onButtonClicked() {
        refreshSubject.onNext(Unit)
    }

    /**
     * Picks capPrice when it is positive, otherwise fixedChargePrice when that is positive,
     * otherwise no price. For example, a cap of 25.0 and a fixed charge of 30.0 report 25.0, and
     * both at 0.0 report an empty price string. The two flags choose which analytics event fires,
     * with restriction taking precedence. initStream uses the defaults, so it always sends the
     * payment details event.
     */
    private fun trackOrderDetailsShown(
        orderDetails: FutureBookingOrderDetails,
        isRestrictionCtaClick: Boolean = false,
        isExpandMapClick: Boolean = false
    ) {
        val price: Number? = when {
            orderDetails.capPrice > 0.0 -> {
                orderDetails.capPrice
            }

            orderDetails.fixedChargePrice > 0.0 -> {
                orderDetails.fixedChargePrice
            }

            else -> null
        }

        val priceString = price?.let {
            OrderTextFormatter.formatStyledDecimal(
                0.8f,
                orderOptions.currencySymbol,
                price.toDouble(),
                orderOptions.regionId
            ).toString()
        }.orEmpty()

        val paymentTypeString = util.buildPaymentText(orderDetails)
        if (isRestrictionCtaClick) {
            analyticsManager.trackFutureOrderPriceDisplay(
                orderDetails,
                priceString,
                paymentTypeString,
                featureHubRepository.isRedesignEnabled()
            )
        } else if (isExpandMapClick) {
            analyticsManager.trackFutureOrderPayment(
                orderDetails,
                priceString,
                paymentTypeString,
                featureHubRepository.isRedesignEnabled()
            )
        } else {
            analyticsManager.trackFutureOrderPaymentDetails(
                orderDetails,
                priceString,
                paymentTypeString,
                featureHubRepository.isRedesignEnabled()
            )
        }
    }

    /**
     * Elvis binds tighter than &&, so this is true only when the option is on, the destination
     * address is non-empty and the order has no line trip. A missing destination counts as false.
     */
    private fun isDestinationOnly(orderDetails: FutureBookingOrderDetails): Boolean {
        return orderOptions.showDestinationOnList
                && orderDetails.destinationLocation?.address?.isNotEmpty() ?: false
                && orderDetails.lineTrip == null
    }

    /**
     * LatLngBounds.Builder.build throws when no point was included, so the route list must hold at
     * least one position.
     */
    private fun buildBounds(positions: List<LatLng>): LatLngBounds {
        val builder = LatLngBounds.Builder()
        for (position in positions) {
            builder.include(position)
        }
        return builder.build()
    }

    /**
     * A null or empty cancelConfirmation falls back to the default question. Request code 113
     * routes Yes to isEnabled and No to isSupported.
     */
    private fun buildCancelDialogItem(orderDetails: FutureBookingOrderDetails): DBXDialogItem =
        DBXDialogItem.Builder()
            .message(
                orderDetails.cancelConfirmation.takeUnless { it.isNullOrEmpty() }
                    ?: getStringRes(R.string.future_booking_are_you_sure_to_cancel)
            )
            .positiveButton(getStringRes(R.string.global_yes))
            .negativeButton(getStringRes(R.string.global_no))
            .cancelable(true)
            .requestCode(113)
            .style(DBXDialogItem.DialogStyle.InfoDialog)
            .build()

    /**
     * A server error message replaces the default body and blanks the title. Unlike the other
     * dialog builders here, this one sets no request code.
     */
    private fun buildErrorDialogItem(data: AcceptResponse): DBXDialogItem {
        var title = getStringRes(R.string.future_booking_communication_error_title)
        var text = getStringRes(R.string.future_booking_communication_error_text)
        val errorMessage = data.errorMessage
        if (errorMessage != null) {
            text = errorMessage
            title = ""
        }
        return DBXDialogItem.Builder()
            .title(title)
            .message(text)
            .positiveButton(getStringRes(R.string.global_ok))
            .cancelable(false)
            .style(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    private fun buildLoadErrorDialogItem(message: String): DBXDialogItem =
        DBXDialogItem.Builder()
            .message(message)
            .positiveButton(getStringRes(R.string.global_ok))
            .cancelable(false)
            .requestCode(114)
            .style(DBXDialogItem.DialogStyle.InfoDialog)
            .build()

    private fun buildAcceptedDialogItem(message: String): DBXDialogItem =
        DBXDialogItem.Builder()
            .message(message)
            .positiveButton(getStringRes(R.string.global_ok))
            .cancelable(false)
            .requestCode(115)
            .style(DBXDialogItem.DialogStyle.InfoDialog)
            .build()

    private fun buildCancelledDialogItem(message: String): DBXDialogItem =
        DBXDialogItem.Builder()
            .message(message)
            .positiveButton(getStringRes(R.string.global_ok))
            .cancelable(false)
            .requestCode(116)
            .style(DBXDialogItem.DialogStyle.InfoDialog)
            .build()

    /**
     * getDimension returns pixels as a float, and toInt truncates the value.
     */
    private fun getMapGeneralPadding(): Int =
        app.resources.getDimension(R.dimen.ffbod_details_map_general_padding).toInt()

    private fun getMapTopPadding(): Int =
        app.resources.getDimension(R.dimen.ffbod_details_map_top_padding).toInt()

    private fun initStream() {
        // switchMap drops the response of an older id once a newer id arrives; share keeps it to
        // one request for all branches below.
        val orderResponses = orderIdSubject.switchMap { futureOrderId ->
            repository.getFutureOrderDetails(futureOrderId)
        }.share()
        // Only responses that are ok and carry details become orders. A response that is ok but
        // has null details reaches neither this stream nor failedOrders.
        val loadedOrders = orderResponses.filter { it.ok() && it.details != null }.map { it.details!! }.share()
        val failedOrders = orderResponses.filter { !it.ok() }.share()

        // share makes the doOnNext run once per order rather than once per subscriber, so each
        // update is tracked exactly once.
        val orderUpdates = RxStream.merge(orderSubject, loadedOrders).doOnNext { details ->
            details.setIsRedesignForAnalytics(featureHubRepository.isRedesignEnabled())
            trackOrderDetailsShown(details)
        }.share()

        val uiStateMapper = DetailsUiStateMapper(
            repository.getFutureBookingState(),
            dataConverter,
            mediaRepository,
            DataManager.getInstance().assets
        )
        addDisposable(
            orderUpdates.filter { featureHubRepository.isRedesignEnabled() }.subscribe { details ->
                viewModelScope.launch(Dispatchers.IO) {
                    // The mapping runs on the IO dispatcher, and its result replaces the host
                    // content state.
                    getHostActivity().content.value = uiStateMapper.map(details)
                }
            }
        )

        addDisposable(
            orderUpdates.map { dataConverter.buildScreenTitle(it, featureHubRepository.isRedesignEnabled()) }.subscribe { priceLiveData.setValue(it) }
        )

        // Each order yields exactly one of orderItems or tripItems, because their lineTrip filters
        // are complementary. This keeps the zip aligned, pairing each pickup item with the info
        // list of the same order.
        val topItems = orderUpdates.map { dataConverter.buildPickupItem(it, orderOptions.hideHouseNumberOnList) }
        val orderItems = orderUpdates.filter { it.lineTrip == null }.map {
            dataConverter.buildInfoItems(
                it,
                isDestinationOnly(it),
                orderOptions.hideHouseNumberOnList,
                orderOptions.isRideTypeShowFlag,
                9
            )
        }
        val tripItems = orderUpdates.filter { it.lineTrip != null }.map { it.lineTrip }
            .map { dataConverter.buildTripItems(it) }
        val infoItems = RxStream.merge(tripItems, orderItems)
        // The pickup item always comes first. For example, pickup P and info items [A, B] publish
        // [P, A, B].
        addDisposable(
            PairStreams.zip(topItems, infoItems).map { listOf(it.first) + it.second }
                .subscribe { itemsLiveData.setValue(it) }
        )

        addDisposable(
            pairWithLatest(backSubject, orderUpdates).map { it.second }
                .subscribe { analyticsManager.trackBackClicked(it) }
        )

        addDisposable(
            RxStream.mergeArray(retrySubject, dismissSubject, okSubject, homeSubject, backSubject)
                .subscribe { closeScreen.setValue(Unit) }
        )

        addDisposable(
            orderUpdates.map {
                BookingOrderSummary(
                    it,
                    orderOptions.regionId,
                    orderOptions.currencySymbol,
                    it.capPrice > 0.0
                )
            }.subscribe { headerLiveData.setValue(it) }
        )

        // An unreserved order offers accept and a reserved one offers cancel; every order produces
        // exactly one button.
        val acceptButton = orderUpdates.filter { !it.isReserved }.map {
            TextWithIcon(
                getStringRes(R.string.accept_button),
                R.drawable.selector_future_booking_details_accept_bg
            )
        }
        val cancelButton = orderUpdates.filter { it.isReserved }.map {
            TextWithIcon(
                getStringRes(R.string.future_booking_cancel),
                R.drawable.selector_future_booking_details_cancel_bg
            )
        }
        addDisposable(
            RxStream.merge(acceptButton, cancelButton).subscribe { buttonLiveData.setValue(it) }
        )

        // Accept flow: action button on an order that is not reserved yet
        val acceptClicks = pairWithLatest(refreshSubject, orderUpdates).map { it.second }
            .filter { !it.isReserved }
            .doOnNext { analyticsManager.trackAcceptClicked(it, featureHubRepository.isRedesignEnabled()) }
            .share()
        // switchMap drops an earlier accept response if the button is pressed again before it
        // returns.
        val acceptResponses = acceptClicks.switchMap { repository.acceptFutureOrder(it.id) }.share()
        val acceptedOrders = acceptResponses.filter { it.ok() }
            .doOnNext { repository.onOrderAccepted() }
        // The reminder is scheduled with the order paired by pairWithLatest, and only the response
        // is forwarded to build the message.
        val acceptedResults = pairWithLatest(acceptedOrders, orderUpdates)
            .doOnNext { FutureOrderReminder.schedule(it.second, getAppContext()) }
            .map { it.first }

        // Cancel flow: action button on a reserved order asks for confirmation first
        val cancelClicks = pairWithLatest(refreshSubject, orderUpdates).map { it.second }
            .filter { it.isReserved }
            .doOnNext { analyticsManager.trackCancelClicked(it, featureHubRepository.isRedesignEnabled()) }
            .share()
        // Only the Yes answer of the cancel dialog sends a cancel request, using the paired
        // order's id.
        val cancelConfirmations = pairWithLatest(dialogResultSubject.filter { it }, orderUpdates)
            .map { it.second }
            .doOnNext { analyticsManager.trackCancelConfirmed(it, featureHubRepository.isRedesignEnabled()) }
            .share()
        val cancelResponses = cancelConfirmations.switchMap { repository.cancelFutureOrder(it.id) }.share()
        val cancelledOrders = cancelResponses.filter { it.ok() }
            .doOnNext { repository.onOrderCancelled() }
        val failedCancels = cancelResponses.filter { !it.ok() }
        val cancelDismissals = pairWithLatest(dialogResultSubject.filter { !it }, orderUpdates)
            .map { it.second }
            .doOnNext { analyticsManager.trackCancelDismissed(it, featureHubRepository.isRedesignEnabled()) }
            .share()
        // The dismissal chain has no other subscriber, and its doOnNext analytics run only because
        // of this empty subscription.
        addDisposable(cancelDismissals.subscribe())

        // Loading is shown while a request is running and hidden once its result arrives
        val loadingStarted = RxStream.merge(orderIdSubject, acceptClicks, cancelConfirmations).map { true }
        // Loading is hidden by any order update or any load, accept or cancel response, successful
        // or not.
        val loadingFinished = RxStream.merge(orderUpdates, orderResponses, acceptResponses, cancelResponses).map { false }
        addDisposable(
            RxStream.merge(loadingStarted, loadingFinished).subscribe { getLoading().setValue(it) }
        )

        // A failed load without a server message falls back to the generic failure text.
        val loadErrorDialogs = failedOrders
            .map { it.errorMessage ?: getStringRes(R.string.operation_failed) }
            .map { buildLoadErrorDialogItem(it) }
        // A cancel click only opens the confirmation dialog, and analytics record the dialog
        // message alongside the paired order.
        val cancelDialogs = pairWithLatest(cancelClicks.map { buildCancelDialogItem(it) }, orderUpdates)
            .doOnNext { analyticsManager.trackOrderActionDetails(it.second, "cancel", it.first.message) }
            .map { it.first }
        // A null or empty server message falls back to the reminder text.
        val acceptedMessages = acceptedResults.map {
            val userMessage = it.userMessage
            if (!userMessage.isNullOrEmpty()) {
                userMessage
            } else {
                getStringRes(R.string.future_booking_assigned_order_remember)
            }
        }
        val acceptedDialogs = pairWithLatest(acceptedMessages, orderUpdates)
            .map { Pair(buildAcceptedDialogItem(it.first), it.second) }
            .doOnNext { analyticsManager.trackOrderActionDetails(it.second, "accept", it.first.message) }
            .map { it.first }
        val acceptErrorDialogs = acceptResponses.filter { !it.ok() }.map { buildErrorDialogItem(it) }
        // A missing userMessage becomes an empty dialog message.
        val cancelledDialogs = cancelledOrders.map { it.userMessage.orEmpty() }
            .map { buildCancelledDialogItem(it) }
        val cancelErrorDialogs = failedCancels.map { buildErrorDialogItem(it) }
        // Every dialog source feeds the same dialogItems value.
        addDisposable(
            RxStream.mergeArray(
                loadErrorDialogs,
                cancelDialogs,
                acceptedDialogs,
                acceptErrorDialogs,
                cancelledDialogs,
                cancelErrorDialogs
            ).subscribe { dialogItems.setValue(it) }
        )

        addDisposable(
            RxStream.merge(retrySubject, dismissSubject).subscribe { repository.setHandled(true) }
        )

        // Once both sources have emitted, every new order re-emits, and so does every further
        // onContinue with the latest order.
        val mapOrders = PairStreams.combineLatest(mapReadySubject, orderUpdates).map { it.second }.share()
        addDisposable(
            mapOrders.filter { isDestinationOnly(it) }
                .map { MapPadding(0, getMapTopPadding(), 0, 0) }
                .subscribe { mapPaddingLiveData.setValue(it) }
        )

        val mapMarkers = mapOrders.map { dataConverter.buildMapMarkers(it, isDestinationOnly(it)) }.share()
        addDisposable(mapMarkers.subscribe { statusLiveData.setValue(it) })

        val routeBounds = mapMarkers.map { it.routeLatLng }.map { buildBounds(it) }
        // startWithItem lets the first bounds go out without a location tap; later taps re-emit
        // the newest bounds.
        addDisposable(
            PairStreams.combineLatest(myLocationSubject.startWithItem(Unit), routeBounds)
                .map { PaddedBounds(it.second, getMapGeneralPadding()) }
                .subscribe { mapBoundsLiveData.setValue(it) }
        )

        addDisposable(mapMoveSubject.debounce(200L, TimeUnit.MILLISECONDS).subscribe { })

        // In the redesign, back first collapses an expanded map before leaving the screen
        addDisposable(
            exitSubject.subscribe {
                // When the map is expanded, back only collapses it. It resets the locate flag,
                // restores the full-screen icon and shows the controls, and it does not forward
                // back. When the map is collapsed, back is forwarded so it is tracked and the
                // screen closes.
                val isMapExpanded: Boolean = getHostActivity().isFullScreenMapState.value
                when (isMapExpanded) {
                    true -> {
                        getHostActivity().isFullScreenMapState.value = false
                        val loaded = getHostActivity().content.value as? DetailsUiState.Loaded
                        if (loaded != null) {
                            loaded.mapState.value.locateButton.states.value.isLocating.value = false
                            loaded.mapState.value.expandButton?.iconRes?.value =
                                com.veldevia.gettdesign.R.drawable.ic_operation_full_screen
                            loaded.mapState.value.isControlsVisible.value = true
                        }
                    }

                    false -> backSubject.onNext(Unit)
                }
            }
        )
    }
}
