/*
 * Declares the analytics reporting surface of the driver app as one Kotlin interface. Most members
 * are abstract and carry event-specific arguments to an implementation. The members with bodies
 * only assemble an event name or a property map and hand it to another member, mostly trackEvent,
 * trackScreenView or sendEventWithProperties. Event names built here are pipe-separated strings
 * starting with dbx, except the permission and advertising events, which use bare names.
 * trackEventWithProperties is the one place that strips null values before sending, and setup
 * members such as initialize, setAppKey and setDebugMode take no part in the default paths.
 */
package unnamed

import android.content.Context
import android.location.Location
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingChecker
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingAreaFilterFragment
import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.AutoAcceptRideTypeFilter
import com.veldevia.dbx_lib.model.Division
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverDevice
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.secureStorage.InitErrorFlow
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject

/**
 * An implementer must supply every abstract member. The bodied members call back into this
 * interface, so overriding sendEventWithProperties or trackEvent changes what every wrapper built
 * on them sends.
 */
interface AnalyticsTracker {
    /**
     * properties defaults to a fresh empty HashMap, so logEvent and trackMandatoryUpdateDeclined
     * send no properties. The Map<String, Any> type admits no null values, which is why
     * trackEventWithProperties filters them out before calling here.
     */
    fun sendEventWithProperties(event: String, properties: Map<String, Any> = HashMap())

    fun trackServiceCategoryToggle(isEnabled: Boolean, serviceCategory: String)

    /**
     * stopId is a String here but a Long in trackStopRadiusChanged, and stopPosition is an Int
     * whose base the signature does not fix.
     */
    fun trackStopSelection(stopId: String, stopPosition: Int)

    /** The driver entered (isInRadius) or left the radius of stop stopId in a multiple ride. */
    fun trackStopRadiusChanged(isInRadius: Boolean, stopId: Long)

    /** The driver confirmed a stop while outside its radius. */
    fun trackConfirmOutOfRadius()

    /**
     * Takes no arguments, like trackResume, so any order or driver context can only come from
     * state the implementation holds.
     */
    fun trackPause()

    /**
     * Shares its parameter list with trackDriverError. driverId is an Int in these use-case
     * members but a String in the storage members such as trackStorageError.
     */
    fun trackUseCaseError(driverId: Int, error: String, useCase: String)

    /**
     * trackAutoAcceptToggle forwards its two arguments here unchanged, so an implementation
     * receives both callers' events through this one member.
     */
    fun trackAutoAcceptSetting(driverId: Int, autoAcceptSetting: Boolean)

    fun trackCountryChosen(countryChosen: String)

    fun trackCountrySelectorShown()

    fun trackCountrySwitcherClicked()

    /**
     * isInAirport defaults to true here and in every other sendOnConnectWithCode and
     * queue-management send member, so a caller that omits it sends true.
     */
    fun sendOnConnectWithCodeScreenConnectedEvent(
        enteredCode: String,
        orderId: String,
        flow: String,
        isInAirport: Boolean = true
    )

    /**
     * Separate from trackEvent, although both take one name. No bodied member here calls it, so
     * only outside callers reach it.
     */
    fun trackSimpleEvent(eventName: String)

    /** The driver ended the ride; the destination is null when the order has none. */
    fun trackEndRide(
        paymentType: Int,
        isAutoPay: Boolean,
        orderId: Int,
        latitude: Double,
        longitude: Double,
        destinationLatitude: Double?,
        destinationLongitude: Double?
    )

    fun trackResume()

    fun trackDeviceIdentifiers(deviceUID: String, advertisingId: String)

    /**
     * timestamp is a Long whose unit the signature leaves open, and httpCode arrives as a String
     * rather than a number.
     */
    fun trackNetworkError(
        env: String,
        errorType: String,
        timestamp: Long,
        urlEndpoint: String,
        errorMessage: String,
        flowType: String,
        httpCode: String,
        carrier: String,
    )

    /**
     * rank is an Int whose base is not fixed here, whereas onSuggestedOrderShown documents a
     * 1-based position for a similar suggested-order event.
     */
    fun trackFutureBookingShown(
        futureBookingOrder: FutureBookingOrder,
        rank: Int,
        isShowPriceInFutureOrderListEnabled: Boolean,
        suggestedType: String
    )

    /**
     * message is nullable here and in trackOrderMessageClosed, trackOrderMessageReceived,
     * trackOrderMessageSent, trackOrderText, trackOrderNotice and trackOrderMessage, so an
     * implementation must accept an order with no text.
     */
    fun trackOrderMessageShown(orderId: Int, message: String?)

    /**
     * isFromBackground also appears in trackOrderNotification and trackMessage. This variant takes
     * the whole FutureBookingOrderDetails instead of an order id.
     */
    fun trackFutureOrderNotification(order: FutureBookingOrderDetails, isFromBackground: Boolean)

    fun trackNightMode(driverId: Int, nightMode: String)

    fun trackOrder(orderId: Int)

    /**
     * driverId is a String in all five storage-key members (this one, trackStorageError,
     * trackKeyError, trackFallbackUse and trackKeyUsage). Only this one adds an InitErrorFlow.
     */
    fun trackSecureStorageInitError(driverId: String, key: String, error: String, initErrorFlow: InitErrorFlow)

    /**
     * Eight queue members share these four parameters in this order. trackQueueStatus drops
     * terminal and trackQueueAction puts an extra value string first, so check the order when
     * calling them.
     */
    fun trackQueueJoined(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    /**
     * A null lastValidLocation is allowed, so the call can be made before any valid fix exists.
     * trackLastLocation has the identical signature.
     */
    fun trackLastValidLocation(lastValidLocation: Location?)

    fun trackQueueLeft(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackRate(rate: Int)

    fun trackFutureOrderOpened(order: FutureBookingOrderDetails)

    fun trackManualLocationSelection(manualSelection: Location)

    fun trackReady()

    /**
     * All three texts are nullable here, unlike trackButtonDialog, which requires each of them and
     * adds a buttonType.
     */
    fun trackDialogShown(
        title: String?,
        okCta: String?,
        closeCta: String?
    )

    fun trackOrderShown(
        order: FutureBookingOrderDetails,
        isShowPriceInFutureOrderListEnabled: Boolean
    )

    fun trackDeepLinkData(linkData: String)

    fun trackPermissionState(permission: String, advertisingId: String)

    fun trackChatMessageSent(orderId: Int, messageText: String)

    /**
     * trackFutureOrderPriceDisplay and trackFutureOrderPaymentDetails have this exact parameter
     * list. Price and payment type arrive as already formatted strings, so no numeric amount
     * reaches the implementation from these calls.
     */
    fun trackFutureOrderPayment(
        order: FutureBookingOrderDetails,
        priceString: String,
        paymentTypeString: String,
        isShowPriceInFutureOrderListEnabled: Boolean
    )

    fun trackAutoAcceptRideType(distance: Int, rideType: AutoAcceptRideTypeFilter)

    fun trackAppVersion(version: String)

    /**
     * trackPlanRideToggle forwards to this member with isActivated and source unchanged.
     */
    fun trackActivation(isActivated: Boolean, source: String)

    // The names the settings screen tracks under.
    fun trackPlanRideToggle(isActivated: Boolean, source: String) = trackActivation(isActivated, source)

    /**
     * Forwarding keeps one implementation point: the settings screen's toggle reaches
     * trackAutoAcceptSetting with driverId and enabled untouched.
     */
    fun trackAutoAcceptToggle(driverId: Int, enabled: Boolean) = trackAutoAcceptSetting(driverId, enabled)

    /**
     * Passes distance and rideType straight to trackAutoAcceptRideType, with no conversion or
     * check here.
     */
    fun trackAutoAcceptFilterChanged(distance: Int, rideType: AutoAcceptRideTypeFilter) = trackAutoAcceptRideType(distance, rideType)

    /**
     * Both states are interpolated as plain integers. For example, startingState 2 with
     * defaultStartingState 1 gives the event name dbx|settings_start_mode|2|default_1, which is
     * sent through trackEvent.
     */
    fun trackStartingModeChanged(startingState: Int, defaultStartingState: Int) =
        trackEvent("dbx|settings_start_mode|$startingState|default_$defaultStartingState")

    /**
     * appKey is inserted as it is, so appKey abc gives dbx|navigation_app|abc|download_clicked. A
     * key containing a pipe would add an extra segment to the name.
     */
    fun trackNavigationAppDownloadClicked(appKey: String) = trackEvent("dbx|navigation_app|$appKey|download_clicked")

    fun trackOrderError(orderId: Int, errorMessage: String)

    /**
     * value comes first, before the four parameters the other queue members share, so positional
     * calls must not shift it.
     */
    fun trackQueueAction(value: String, queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    /**
     * The outcome flags are independent Booleans, so the signature allows combinations such as
     * isDriverReject and acceptFutureRide both true. An implementation that reports a single
     * outcome has to choose among them.
     */
    fun trackOfferResponse(
        isGoogleEta: Boolean,
        driverArriveMinutes: Int,
        acceptFutureRide: Boolean,
        isDriverReject: Boolean,
        isOfferExpired: Boolean,
        isNotifyFromDialog: Boolean,
        orderId: Int,
        isAutoAcceptedOffer: Boolean
    )

    fun trackPromotionViewed(promotion: ConditionalPromotion)

    /**
     * Unlike sendOnConnectWithCodeScreenConnectedEvent, no orderId is passed, and errorType comes
     * first.
     */
    fun sendOnConnectWithCodeScreenErrorEvent(
        errorType: String,
        enteredCode: String,
        flow: String,
        isInAirport: Boolean = true
    )

    fun trackDrive()

    /**
     * Five members share this exact parameter list (this one, trackDriverStateForeground,
     * trackOrderStatusForeground, trackOrderDriverStatus and trackDriverStatusChange), so the
     * member name is the only thing telling them apart.
     */
    fun trackDriverState(
        orderId: Int,
        isForeground: Boolean,
        driverStatus: String
    )

    fun trackCancel()

    fun trackChargingType(chargingType: String)

    fun trackNotificationType(notificationType: String)

    fun trackPromotionClicked(promotion: ConditionalPromotion)

    fun trackCacheState(hasCache: Boolean)

    /**
     * order is nullable here and in trackFutureOrderDetail, trackFutureOrderSelected,
     * trackFutureOrderDismissed, trackFutureOrderAccepted and trackFutureOrderNotificationClicked,
     * so these events may arrive without order details.
     */
    fun trackFutureOrderCard(order: FutureBookingOrderDetails?)

    fun trackOrderMessageClosed(orderId: Int, message: String?)

    /**
     * The name-only sink behind trackStartingModeChanged, trackNavigationAppDownloadClicked,
     * trackIaaMessageOpened, trackUpdateFlowStarted and logDriverStatusSwitch. Its overload with a
     * String map goes to sendEventWithProperties instead, so the two paths can differ in the
     * implementation.
     */
    fun trackEvent(event: String)

    /** An event with its parameters (the refer-a-passenger screen's). */
    fun trackEvent(event: String, params: Map<String, String>) = sendEventWithProperties(event, params)

    /** A screen the driver opened, by name. */
    fun trackScreen(screenName: String) = trackScreenView(screenName)

    /** The driver opened an in-airport-area (IAA) message from its notification. */
    fun trackIaaMessageOpened() = trackEvent("dbx|iaa_message|opened")

    /** The in-app update flow was offered for the given version code. */
    fun trackUpdateFlowStarted(versionCode: String) = trackEvent("dbx|in_app_update|flow_started|$versionCode")

    /** A free/busy switch: who asked for it (forced by the app or not) and the configured source. */
    fun logDriverStatusSwitch(isDriverFree: Boolean, isForced: Boolean, source: String) =
        trackEvent("dbx|driver_status_switch|${if (isDriverFree) "free" else "busy"}|${if (isForced) "forced" else "driver"}|$source")

    /**
     * Takes the status as a Driver.DriverStatus value, whereas trackDriverStatus and the
     * order-status members take it as a String.
     */
    fun trackDriverLocation(
        latitude: Double,
        longitude: Double,
        timestamp: Long,
        driverStatus: Driver.DriverStatus
    )

    fun trackQueuePositionChanged(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackRefresh()

    fun trackOrderNotification(orderId: Int, message: String?, isFromBackground: Boolean)

    fun trackPermissionGranted(advertisingId: String, category: String)

    fun trackPaymentTiming(paymentType: Int, isAutoPay: Boolean, diffMinutes: Double, lastOrderId: Int, time: String)

    fun trackErrorType(errorType: String)

    fun trackBlockedApps(blockedAppsNames: String, deviceUID: String, advertisingId: String)

    fun trackButtonDialog(
        title: String,
        okCta: String,
        closeCta: String,
        buttonType: String
    )

    fun setBrazeUser(driverId: Int, brazeUserId: String?, deviceTag: String)

    fun trackAdvertisingId(advertisingId: String)

    fun trackFutureOrderList(
        order: FutureBookingOrderDetails,
        isShowPriceInFutureOrderListEnabled: Boolean
    )

    fun trackStorageError(driverId: String, key: String, error: String)

    fun trackLoadTime(timeTookMs: Long)

    fun trackFutureOrderPriceShown(
        order: FutureBookingOrderDetails,
        isShowPriceInFutureOrderListEnabled: Boolean,
    )

    fun trackVersionUpdate(version: String, isUpdated: Boolean)

    fun trackUseCase(driverId: Int, useCase: String)

    fun trackFinish()

    fun trackTimestamp(timestamp: Long)

    fun trackOpenedFrom(openedFrom: String)

    fun sendQueueManagementRateLimitErrorEvent(isInAirport: Boolean = true)

    /**
     * Returns the implementation's Tracker, letting callers reach it directly instead of through
     * the members of this interface.
     */
    fun getTracker(): Tracker

    fun trackFutureOrderDetail(order: FutureBookingOrderDetails?)

    fun trackDriverStatus(driverStatus: String)

    /**
     * areaFilterList is a nullable ArrayList, while onAreaFiltersSaved takes a non-null List for
     * the same filter type.
     */
    fun trackAreaFilter(
        areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType,
        areaFilterList: ArrayList<AreaFilter>?
    )

    fun trackAutoPayment(isAutoPay: Boolean, orderId: Int, paymentType: Int)

    fun trackMessageShown(
        title: String,
        message: String
    )

    /**
     * Abstract, unlike sendDriverData, which takes the same Driver and DriverDevice pair and
     * builds its properties in this interface.
     */
    fun trackDriverDevice(driver: Driver, driverDevice: DriverDevice)

    fun senQueueManagementErrorEvent(errorType: String, errorMessage: String, isInAirport: Boolean = true)

    fun trackErrorMessage(errorMessage: String)

    fun trackUseCaseStart(driverId: Int, useCase: String)

    /**
     * The flags arrive as one org.json JSONObject rather than a Map, like the payloads of
     * sendEventWithJsonProperties and trackOffer.
     */
    fun trackFeatureFlags(flagsAsJson: JSONObject)

    fun trackLogoutReason(logoutReason: String)

    fun sendOnConnectWithCodeScreenAppearsEvent(flow: String, isInAirport: Boolean = true)

    fun sendOnConnectWithCodeScreenConnectingEvent(enteredCode: String, flow: String, isInAirport: Boolean = true)

    fun trackOrderClosed(orderId: Int)

    /**
     * Takes only a Boolean, whereas trackLocationStatus carries the locations and the start or end
     * status of a disruption.
     */
    fun trackDisruption(isDisrupted: Boolean)

    /** The driver clicked the GPS disruption label; source is the state it was shown in. */
    fun trackGpsDisruptionLabelClicked(source: String)

    /**
     * A GPS disruption starting or ending (fromStatus "start" / "end") while free or in a ride;
     * lastLocation is the last valid location, which may be null.
     */
    fun trackLocationStatus(newLocation: Location, lastLocation: Location?, fromStatus: String, whenDisrupted: String)

    /**
     * JSON counterpart of sendEventWithProperties. No bodied member here routes through it, and no
     * null filtering happens on this path.
     */
    fun sendEventWithJsonProperties(event: String, properties: JSONObject)

    fun trackFutureOrderSelected(order: FutureBookingOrderDetails?)

    fun trackFallbackUse(driverId: String, key: String, isFallback: Boolean)

    fun trackDialogClick(dialogClickProp: String)

    fun trackReset()

    fun trackRestart()

    /**
     * Same parameter shape as trackEndRide: the driver coordinates are required, while the
     * destination pair is nullable.
     */
    fun trackPaymentDestination(
        paymentType: Int,
        isAutoPay: Boolean,
        orderId: Int,
        driverLat: Double,
        driverLng: Double,
        destinationLat: Double?,
        destinationLng: Double?
    )

    fun trackPaymentDelay(orderId: Int, calcDiffPaymentTimeInSeconds: Double)

    /**
     * order is nullable, so amount, paymentType, isAutoPay and isB2B must carry the payment facts
     * when no Order is given.
     */
    fun trackPaymentAmount(
        amount: Double,
        paymentType: Int,
        isAutoPay: Boolean,
        orderId: Int,
        isB2B: Boolean,
        order: Order?
    )

    fun initializeWithNavigation(context: Context, appKey: String, navigationTo: String)

    /**
     * trackEtaRequest sends comparable fields through trackEventWithProperties, where the
     * environment may be null and is then left out. Here env is a required String.
     */
    fun trackOrderStatus(orderId: Int, orderStatus: String, env: String, timestamp: Long)

    fun trackOrderAccepted(orderId: Int)

    fun trackStart()

    fun setDebugMode(debug: Boolean)

    fun trackDriverFailure(driverId: Int, error: String)

    fun trackTabChange(screen: String, tab: String)

    fun trackOrderSubcategory(orderId: Int, classSubcategory: String)

    fun trackDisconnect()

    fun trackAuthType(authType: String, isInBackground: Boolean)

    /**
     * Both locations are nullable, so an update can be reported without a GPS fix or without a
     * last valid location. status and mode are free strings.
     */
    fun trackLocationUpdate(
        gpsLocation: Location?,
        lastValidLocation: Location?,
        status: String,
        mode: String
    )

    fun trackCodeVerification(isCorrectCode: Boolean)

    fun trackNewUser(isNew: Int)

    fun trackQueueRefreshed(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackQueueStatus(queueNumber: Int, currentStatus: String, isInAirport: Boolean)

    fun trackProgressFlow(isProgressFlowShown: Boolean)

    /**
     * offerId is a Long and orderId an Int, as in trackOfferError and trackOfferAccepted.
     * trackOffer instead takes orderId as a Long.
     */
    fun trackOfferDeviation(orderId: Int, offerId: Long, deviation: Long)

    fun trackActivePromos(numOfActivePromos: Int)

    fun trackWaitingTime(driverLocation: Location, expectedWaitingTime: Float, waitingTimeLevel: Int, peakHour: String)

    fun trackModeSelection(selectedMode: Int, defaultMode: Int)

    fun trackQueueCalled(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackPromotionDisplay(promotion: ConditionalPromotion, isMultiPromos: Boolean, isBusyScreen: Boolean)

    fun trackFutureOrderPriceDisplay(
        order: FutureBookingOrderDetails,
        priceString: String,
        paymentTypeString: String,
        isShowPriceInFutureOrderListEnabled: Boolean
    )

    fun trackPriceDisplayState(isShowPriceInFutureOrderListEnabled: Boolean)

    fun trackDriverNotMoving(params: DriverNotMovingChecker.DetectionParams)

    fun trackEtaResponseTime(etaSource: String, responseTimeInMillis: Long)

    fun trackSessionStart()

    fun trackMessage(isFromBackground: Boolean, message: String?)

    fun trackLastLocation(lastValidLocation: Location?)

    fun trackProps(props: EtaEventBuilder)

    fun trackOrderCancelled(orderId: Int)

    /**
     * Driver coordinates and air distance to pickup are nullable, so the state can be sent without
     * a driver position. waitingTime is a Long in an unstated unit.
     */
    fun trackBoardingState(
        driverLat: Double?,
        driverLong: Double?,
        waitingTime: Long,
        airDistanceToPickup: Double?,
        isForceOnBoard: Boolean,
        isHasStops: Boolean,
        isMultipleRide: Boolean,
        category: String,
        isHaseFakeUser: Boolean,
    )

    /** The driver pressed arrived at the pickup; paymentType is the order's payment type value. */
    fun trackArrived(isAutoPay: Boolean, orderId: Int, paymentType: Int)

    fun trackOfferError(orderId: Int, offerId: Long, errorMessage: String, isDriving: Boolean, responseMs: Long)

    fun trackSessionEnd()

    fun trackDriverStateForeground(
        orderId: Int,
        isForeground: Boolean,
        driverStatus: String
    )

    /**
     * redesignExtraFields pairs names with values that may be null, and indexOfOrder places the
     * order in the list. onFutureOrderClicked, by contrast, documents its position as 0-based.
     */
    fun trackFutureBookingRedesign(
        futureBookingOrder: FutureBookingOrder,
        isShowPriceInFutureOrderListEnabled: Boolean,
        redesignExtraFields: List<Pair<String, Any?>>,
        indexOfOrder: Int
    )

    fun trackStatusTime(status: String, time: String)

    fun trackAppForeground()

    fun trackAdvertisingIdUpdated(advertisingId: String)

    fun trackRegisterClicked(advertisingId: String)

    fun trackFutureOrderDismissed(order: FutureBookingOrderDetails?)

    /** Future orders list: area filters saved; type is the pickup or destination filter. */
    fun onAreaFiltersSaved(type: FutureBookingAreaFilterFragment.AreaFilterType, areaFilters: List<AreaFilter>)

    /** Future orders list: a date picked in the calendar (epoch millis). */
    fun onDateFilterSelected(time: Long)

    /** Future orders list: a suggested order shown at this 1-based position among the suggested. */
    fun onSuggestedOrderShown(order: FutureBookingOrder, position: Int, isRankingEnabled: Boolean, suggestedType: String)

    /** Future orders list: an order opened from the list at this 0-based position. */
    fun onFutureOrderClicked(order: FutureBookingOrder, isRankingEnabled: Boolean, tags: List<String>, position: Int)

    /** Future order details: back pressed with this order shown. */
    fun trackBackClicked(order: FutureBookingOrderDetails)

    /** Future order details: accept pressed; isRedesign tells which screen variant sent it. */
    fun trackAcceptClicked(order: FutureBookingOrderDetails, isRedesign: Boolean)

    /** Future order details: cancel pressed (the confirmation dialog opens). */
    fun trackCancelClicked(order: FutureBookingOrderDetails, isRedesign: Boolean)

    /** Future order details: the cancel confirmation was answered yes. */
    fun trackCancelConfirmed(order: FutureBookingOrderDetails, isRedesign: Boolean)

    /** Future order details: the cancel confirmation was answered no. */
    fun trackCancelDismissed(order: FutureBookingOrderDetails, isRedesign: Boolean)

    /** Urgent future order notified; isForeground false when it went out as a system notification. */
    fun trackOrderStatusForeground(orderId: Int, isForeground: Boolean, driverStatus: String)

    fun trackOrderDriverStatus(orderId: Int, isForeground: Boolean, driverStatus: String)

    fun trackFutureOrderPaymentDetails(
        order: FutureBookingOrderDetails,
        priceString: String,
        paymentTypeString: String,
        isShowPriceInFutureOrderListEnabled: Boolean
    )

    fun trackAppBackground()

    /**
     * result and odr are required JSON objects, while the price model, fixed-price areas and
     * crossed gateways are nullable. trackCalculationSuccess takes a similar set, with result and
     * odr nullable as well.
     */
    fun trackOffer(
        orderId: Long,
        result: JSONObject,
        odr: JSONObject,
        source: String,
        isShowingCounter: Boolean,
        priceModelAsJson: JSONObject?,
        areasFixedPriceAsJson: JSONObject?,
        crossedGatewaysAsJson: JSONObject?
    )

    fun trackUpdateState(isUpdate: Boolean)

    fun trackScreenView(screenType: String)

    /**
     * timeOffset is passed alongside previousTime and newTime rather than derived from them here,
     * so the caller decides which offset is reported.
     */
    fun trackTimeChange(previousTime: Long, newTime: Long, timeOffset: Long, deviceTimeZone: String)

    fun trackDriverStatusChange(
        orderId: Int,
        isForeground: Boolean,
        driverStatus: String
    )

    fun trackAppOpen()

    fun trackResponse(type: String, responseTime: Long)

    /** Which contact screen the drawer's contact item opens ("intercom" or "none"). */
    fun trackScreenType(type: String)

    /** Where a screen was opened from (e.g. "menu"). */
    fun trackSource(source: String)

    fun trackKeyError(driverId: String, key: String, error: String)

    fun trackDriverError(driverId: Int, error: String, useCase: String)

    fun trackQueueInfoOpened(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackAppClose()

    /**
     * httpCode is an Int here but a String in trackNetworkError and trackHttpCode. isEmpty is a
     * separate flag passed alongside the message.
     */
    fun trackHttpError(errorMessage: String, isEmpty: Boolean, httpCode: Int)

    fun trackAdvertisingIdMissing(advertisingId: String)

    fun trackAmountError(error: String, type: String, amount: Double)

    fun trackFlowStart()

    fun trackRetry(timestamp: Long, urlEndpoint: String, retryCount: Int)

    fun clearUserData()

    fun trackTitle(title: String)

    fun trackOrderCompleted(orderId: Int)

    fun trackHttpCode(httpCode: String)

    /**
     * message is a nullable CharSequence rather than a String, so styled text can be passed
     * without conversion.
     */
    fun trackOrderActionDetails(
        order: FutureBookingOrderDetails,
        actionType: String,
        message: CharSequence?,
    )

    fun trackFutureOrderAccepted(order: FutureBookingOrderDetails?)

    fun trackPermissionDetails(permission: String, advertisingId: String)

    fun trackTripEnd()

    /**
     * Same thirteen parameter types in the same order as trackRideDetails, under other names. The
     * eleventh is isBackground here but isAppActive there, so check which sense a caller passes.
     */
    fun trackOfferDetails(
        isAccountRide: Boolean,
        paymentType: Int,
        isCapPrice: Boolean,
        isFixedPrice: Boolean,
        isAutoPay: Boolean,
        etaDistance: Int,
        airDistance: Double,
        isFutureRide: Boolean,
        orderId: Int,
        isPeakTime: Boolean,
        isBackground: Boolean,
        division: Division?,
        etaFailureReason: String?
    )

    fun trackFutureOrderDetails(order: FutureBookingOrderDetails, isShowPriceInFutureOrderListEnabled: Boolean)

    fun trackPromotionSelected(promotion: ConditionalPromotion)

    fun flush()

    fun trackLevel(level: Int)

    /**
     * Carries three coordinate pairs (driver, the Google result and the snapped point) and both
     * lookup durations. snappingRequestId is the only nullable field.
     */
    fun trackSnapping(
        driverLat: Double,
        driverLong: Double,
        googleLat: Double,
        googleLog: Double,
        snappingLat: Double,
        snappingLong: Double,
        endpointSettings: Int,
        snappingRequestId: String?,
        snappingTimeTook: Long,
        googleTimeTook: Long
    )

    fun trackChatMessageReceived(orderId: Int, messageText: String)

    fun trackOrderMessageReceived(orderId: Int, message: String?)

    fun trackOfferAccepted(orderId: Int, offerId: Long)

    /**
     * Takes the same isDriverFree and isForced flags as logDriverStatusSwitch, with an Int variant
     * in place of the source string.
     */
    fun trackExperimentVariant(isDriverFree: Boolean, isForced: Boolean, experimentVariant: Int)

    /**
     * driverLocation is a nullable LatLng while the ETA and distance are required Ints, so a
     * response can be reported with no known driver position. trackEtaResponseTime reports only
     * source and timing.
     */
    fun trackEtaResponse(
        etaSource: String,
        etaValueInSeconds: Int,
        responseTimeInMillis: Long,
        driverLocation: LatLng?,
        distanceToPickup: Int,
        polyline: String
    )

    fun trackKeyUsage(driverId: String, key: String)

    /**
     * Receives the Context and app key together. setAppKey and initializeWithNavigation are the
     * other members that accept an app key.
     */
    fun initialize(context: Context, appKey: String)

    fun trackPermissionRequested(permission: String, advertisingId: String)

    fun sendQueueManagementScreenAppearsEvent(isInAirport: Boolean = true)

    fun trackAdvertisingIdReceived(advertisingId: String)

    fun setAppKey(appKey: String)

    /** A navigation app the driver picked without having it installed. */
    fun trackAppKey(appKey: String)

    fun trackSuccess(isSuccess : Boolean)

    fun trackLogin()

    fun trackQueueScreenClosed(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackLogout()

    fun trackPermissionDenied(advertisingId: String, permissionName: String)

    /**
     * Stop-level counterpart of trackEtaResponse: the driver location is a required Location,
     * stopId is a String and etaSeconds is a Long.
     */
    fun trackStopEta(
        driverLocation: Location,
        stopIndex: Int,
        stopId: String,
        distance: Int,
        etaSeconds: Long,
        polyline: String
    )

    fun trackAdvertisingIdFailed(advertisingId: String)

    fun trackAppUpdate()

    fun trackPromotionShown(promotion: ConditionalPromotion)

    fun trackQueueReminderShown(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean)

    fun trackEndpointCall(env: String, timestamp: Long, urlEndpoint: String)

    fun trackDrivingProps(
        props: DrivingProps,
        isDriving: Boolean,
    )

    /**
     * Overloaded below by trackScreenClosed(advertisingId), which has a body. This argument-free
     * form stays abstract.
     */
    fun trackScreenClosed()

    fun trackDialogDismissed()

    fun trackErrorShort(errorMessage: String)

    /**
     * Apart from initialize and initializeWithNavigation, this is the only member that takes a
     * Context.
     */
    fun trackFeaturePage(context: Context, featureName: String, pageNumber: String, pageOrigin: String)

    fun trackWhatsAppClicked()

    /** The driver's answer to the in-app update flow of the version code given. */
    fun trackUpdateFlowResult(availableVersionCode: String, isAccepted: Boolean)

    fun trackManualLocationSaved(location: Location)

    /** The driver zoomed the map to the pickup of order orderId. */
    fun trackPickupZoom(orderId: Int)

    /** The driver zoomed the map to the destination of order orderId. */
    fun trackDestinationZoom(orderId: Int)

    /** The driver centred the map on their own position during order orderId. */
    fun trackLocateDriver(orderId: Int)

    /**
     * Failure side of trackCalculationSuccess. Only the error message is passed, without an order
     * id.
     */
    fun trackCalculationFailure(errorMessage: String)

    /** A price calculation; the inputs besides odr are sent only for a local calculation. */
    fun trackCalculationSuccess(
        orderId: Int,
        result: JSONObject?,
        odr: JSONObject?,
        source: String,
        isShowCounter: Boolean,
        calculationOrder: JSONObject?,
        dbxUISettings: JSONObject?,
        crossedGateways: JSONObject?
    )

    fun trackInfoEvent(offerInfoText: String, advertisingId: String)

    fun trackOrderMessageSent(orderId: Int, message: String?)

    fun trackOrderText(orderId: Int, message: String?)

    fun trackOrderNotice(orderId: Int, message: String?)

    fun trackOrderMessage(orderId: Int, message: String?)

    fun trackNotificationClicked(notificationType: String?)

    fun trackFutureOrderNotificationClicked(orderDetails: FutureBookingOrderDetails?)

    /** The details of an offered ride, sent when the offer is shown. */
    fun trackRideDetails(
        isAccountRide: Boolean,
        paymentType: Int,
        hasCapPrice: Boolean,
        hasFixedPrice: Boolean,
        isAutoPay: Boolean,
        etaDurationSeconds: Int,
        distanceToPickup: Double,
        isFutureRide: Boolean,
        orderId: Int,
        isPeakTime: Boolean,
        isAppActive: Boolean,
        division: Division?,
        etaStatus: String?
    )

    fun trackOrderAction(orderId: Int)

    fun trackStartup()

    /** The plain event names some callers use; each sends the event with its properties. */
    fun logEvent(event: String) = sendEventWithProperties(event)

    /**
     * Forwards params unchanged. Unlike trackEventWithProperties, it admits no null values, so
     * nothing is filtered on this path.
     */
    fun logEventWithParams(event: String, params: Map<String, Any>) = sendEventWithProperties(event, params)

    /** Properties without a value are left out. */
    @Suppress("UNCHECKED_CAST")
    /** An offer's ETA was asked for. */
    fun trackEtaRequest(orderId: Int, orderStatus: String, locationServiceEnv: Any?, timestamp: Long) =
        trackEventWithProperties(
            "dbx|offer_screen|eta_request",
            mapOf("order_id" to orderId, "order_status" to orderStatus, "location_service_env" to locationServiceEnv?.toString(), "timestamp" to timestamp),
        )

    /** An offer's ETA came (or failed). */
    fun trackEtaResult(event: EtaAnalyticsEvent) = trackEventWithProperties("dbx|offer_screen|eta_result", event.properties)

    /** The offer's accept tap, with the blocked apps found, the carrier and the advertising id. */
    fun sendAcceptClickedEvent(maliciousApps: String, carrierName: String, advertisingId: String) =
        trackEventWithProperties(
            "dbx|offer_screen|accept_clicked",
            mapOf("malicious_apps" to maliciousApps, "carrier_name" to carrierName, "advertising_id" to advertisingId),
        )

    /** The permissions screen (PermissionViewModel): each event carries the permission's category and the advertising id. */
    fun trackPermissionRequest(category: String, advertisingId: String) = trackPermissionEvent("permission_request", category, advertisingId)

    /**
     * Argument order differs among the permission wrappers: this one and trackPermissionContinue
     * take advertisingId first, trackPermissionRequest and trackPermissionResult take category
     * first. All of them pass category then advertisingId to trackPermissionEvent.
     */
    fun trackPermissionShown(advertisingId: String, category: String) = trackPermissionEvent("permission_shown", category, advertisingId)

    /**
     * Sends the bare name permission_result, without the dbx prefix that most other names built
     * here carry.
     */
    fun trackPermissionResult(category: String, advertisingId: String) = trackPermissionEvent("permission_result", category, advertisingId)

    fun trackPermissionContinue(advertisingId: String, category: String) = trackPermissionEvent("permission_continue", category, advertisingId)

    /**
     * Sends permission_screen_closed with the advertising id only. It overloads the abstract
     * argument-free trackScreenClosed rather than replacing it.
     */
    fun trackScreenClosed(advertisingId: String) = sendEventWithProperties("permission_screen_closed", mapOf("advertising_id" to advertisingId))

    /**
     * Sends advertising_load with the single property advertising_id.
     */
    fun trackAdvertisingLoad(advertisingId: String) = sendEventWithProperties("advertising_load", mapOf("advertising_id" to advertisingId))

    /**
     * Private, so only the four permission wrappers reach it. Called with permission_shown, camera
     * and id1, it sends permission_shown with {category=camera, advertising_id=id1}.
     */
    private fun trackPermissionEvent(event: String, category: String, advertisingId: String) =
        sendEventWithProperties(event, mapOf("category" to category, "advertising_id" to advertisingId))

    /**
     * filterValues drops every entry whose value is null, so the unchecked cast meets the
     * Map<String, Any> parameter. For example, {order_id=7, location_service_env=null,
     * timestamp=5} is sent as {order_id=7, timestamp=5}.
     */
    fun trackEventWithProperties(event: String, properties: Map<String, Any?>) =
        sendEventWithProperties(event, properties.filterValues { it != null } as Map<String, Any>)

    /** The logged-in driver and the device's font scale and addresses, sent once per startup. */
    fun sendDriverData(driver: Driver, deviceInfo: DriverDevice) = sendEventWithProperties(
        "dbx|login|driver_data",
        hashMapOf(
            "driver_id" to driver.getID(),
            "font_scale" to deviceInfo.fontScale,
            "ip_address" to deviceInfo.ipAddress.toString()
        )
    )

    /**
     * Puts the message, fatality flag and code under error_message, is_fatal and error_code. For
     * example, trackError("timeout", false, 408) sends dbx|error with those three values.
     */
    fun trackError(message: String, isFatal: Boolean, code: Int) = sendEventWithProperties(
        "dbx|error",
        hashMapOf("error_message" to message, "is_fatal" to isFatal, "error_code" to code)
    )

    /** System settings failed to load; whether earlier settings were there to fall back on. */
    fun trackSystemSettingsFallback(isAvailable: Boolean) = sendEventWithProperties(
        "dbx|login|system_settings_fallback",
        hashMapOf("is_available" to isAvailable)
    )

    /**
     * Uses the default empty property map, so the event carries no properties.
     */
    fun trackMandatoryUpdateDeclined() = sendEventWithProperties("dbx|login|mandatory_update_declined")

    /**
     * Both pass-notes members take no arguments, so any order context has to come from the
     * implementation's own state.
     */
    fun trackPassNotesPopupAppears()

    fun trackPassNotesCloseClicked()
}
