/*
 * Turns each analytics call into one named event with properties. Every typed method funnels into
 * send, passing a fixed event name and name-value pairs. send drops the pairs whose value is null
 * and passes the rest to sendEventWithProperties, which converts them to BrazeProperties, writes
 * the log line and then records the custom event. sendEventWithJsonProperties enters the same path
 * after copying a JSONObject's top-level keys into a map. The only state is the single Tracker
 * instance, and no call depends on another having been made first.
 */
package unnamed

import android.content.Context
import android.location.Location
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.android.gms.maps.model.LatLng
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
import org.json.JSONObject

/**
 * The app's AnalyticsTracker: every event goes to Braze as a custom event (snake-case name, the
 * call's arguments as properties) and to the app log. getTracker keeps the running ride charge.
 */
class AnalyticsManager(private val context: Context) : AnalyticsTracker {

    /**
     * Created once with the manager. getTracker returns this same instance on every call, so all
     * callers share it.
     */
    private val tracker = Tracker()

    override fun getTracker(): Tracker = tracker

    /**
     * An empty map still produces an event, just with no properties. Properties are added in the
     * map's iteration order.
     */
    override fun sendEventWithProperties(event: String, properties: Map<String, Any>) {
        val brazeProperties = BrazeProperties()
        for ((key, value) in properties) {
            // Numbers (Int, Long, Double, Float), booleans and strings are passed as they are.
            // Anything else, such as a Location, an enum or a list, is sent as its toString text;
            // for example, listOf("a", "b") arrives as "[a, b]".
            when (value) {
                is Number, is Boolean, is String -> brazeProperties.addProperty(key, value)
                else -> brazeProperties.addProperty(key, value.toString())
            }
        }
        // Written before the Braze call, so the log line exists even if that call throws. The map
        // prints in HashMap order, not in the order the pairs were given.
        AppLogger.log("analytics $event $properties")
        Braze.getInstance(context).logCustomEvent(event, brazeProperties)
    }

    /**
     * Only top-level keys are copied. A nested JSONObject or JSONArray reaches the toString branch
     * and is sent as its JSON text, and a JSON null (JSONObject.NULL) is sent as the text null.
     */
    override fun sendEventWithJsonProperties(event: String, properties: JSONObject) {
        val map = HashMap<String, Any>()
        for (key in properties.keys()) {
            map[key] = properties.get(key)
        }
        sendEventWithProperties(event, map)
    }

    /**
     * Shared by every typed method. Pairs with a null value are left out, so a property is absent
     * rather than sent as null, and with no pairs the map is empty. A later pair with the same key
     * replaces an earlier one.
     */
    private fun send(event: String, vararg properties: Pair<String, Any?>) {
        val map = HashMap<String, Any>()
        for ((key, value) in properties) {
            if (value != null) map[key] = value
        }
        sendEventWithProperties(event, map)
    }

    /**
     * Most event names are the method name in snake case with a leading track or send removed, so
     * trackServiceCategoryToggle becomes service_category_toggle. Both values here are non-null,
     * so both properties are always present.
     */
    override fun trackServiceCategoryToggle(isEnabled: Boolean, serviceCategory: String) = send("service_category_toggle", "is_enabled" to isEnabled, "service_category" to serviceCategory)

    /**
     * stop_position goes to Braze as a number. stop_id is a String here but a Long in
     * stop_radius_changed, so the same key carries two types across events.
     */
    override fun trackStopSelection(stopId: String, stopPosition: Int) = send("stop_selection", "stop_id" to stopId, "stop_position" to stopPosition)

    /**
     * stop_id is passed as a Long and is_in_radius as a Boolean; the Number and Boolean branch
     * keeps both as they are.
     */
    override fun trackStopRadiusChanged(isInRadius: Boolean, stopId: Long) = send("stop_radius_changed", "is_in_radius" to isInRadius, "stop_id" to stopId)

    /**
     * With no pairs the map is empty, so the event is sent with no properties and the log line
     * ends in {}.
     */
    override fun trackConfirmOutOfRadius() = send("confirm_out_of_radius")

    override fun trackPause() = send("pause")

    /**
     * Three properties, all non-null: driver_id as a number, and error and use_case as text.
     */
    override fun trackUseCaseError(driverId: Int, error: String, useCase: String) = send("use_case_error", "driver_id" to driverId, "error" to error, "use_case" to useCase)

    override fun trackAutoAcceptSetting(driverId: Int, autoAcceptSetting: Boolean) = send("auto_accept_setting", "driver_id" to driverId, "auto_accept_setting" to autoAcceptSetting)

    /**
     * The property key repeats the event name, country_chosen.
     */
    override fun trackCountryChosen(countryChosen: String) = send("country_chosen", "country_chosen" to countryChosen)

    override fun trackCountrySelectorShown() = send("country_selector_shown")

    override fun trackCountrySwitcherClicked() = send("country_switcher_clicked")

    /**
     * The leading send is dropped from the event name, giving
     * on_connect_with_code_screen_connected_event. order_id arrives here as a String.
     */
    override fun sendOnConnectWithCodeScreenConnectedEvent(enteredCode: String, orderId: String, flow: String, isInAirport: Boolean) = send("on_connect_with_code_screen_connected_event", "entered_code" to enteredCode, "order_id" to orderId, "flow" to flow, "is_in_airport" to isInAirport)

    /**
     * The caller's name is not the Braze event name; it travels as the event_name property of the
     * fixed event simple_event. Sending under a chosen name goes through sendEventWithProperties
     * instead.
     */
    override fun trackSimpleEvent(eventName: String) = send("simple_event", "event_name" to eventName)

    /**
     * Seven pairs, but the two destination coordinates are nullable, so a ride with no destination
     * sends only five properties rather than nulls.
     */
    override fun trackEndRide(paymentType: Int, isAutoPay: Boolean, orderId: Int, latitude: Double, longitude: Double, destinationLatitude: Double?, destinationLongitude: Double?) = send("end_ride", "payment_type" to paymentType, "is_auto_pay" to isAutoPay, "order_id" to orderId, "latitude" to latitude, "longitude" to longitude, "destination_latitude" to destinationLatitude, "destination_longitude" to destinationLongitude)

    override fun trackResume() = send("resume")

    /**
     * Keys split at each capital letter into an underscore plus its lower case, so deviceUID gives
     * device_u_i_d. isB2B and dbxUISettings further down give is_b2_b and dbx_u_i_settings the
     * same way.
     */
    override fun trackDeviceIdentifiers(deviceUID: String, advertisingId: String) = send("device_identifiers", "device_u_i_d" to deviceUID, "advertising_id" to advertisingId)

    /**
     * All eight values are non-null, so every property is present. http_code is text here, while
     * http_error sends it as a number.
     */
    override fun trackNetworkError(env: String, errorType: String, timestamp: Long, urlEndpoint: String, errorMessage: String, flowType: String, httpCode: String, carrier: String) = send("network_error", "env" to env, "error_type" to errorType, "timestamp" to timestamp, "url_endpoint" to urlEndpoint, "error_message" to errorMessage, "flow_type" to flowType, "http_code" to httpCode, "carrier" to carrier)

    /**
     * The order object is sent as its toString text rather than as separate fields; rank is a
     * number.
     */
    override fun trackFutureBookingShown(futureBookingOrder: FutureBookingOrder, rank: Int, isShowPriceInFutureOrderListEnabled: Boolean, suggestedType: String) = send("future_booking_shown", "future_booking_order" to futureBookingOrder, "rank" to rank, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled, "suggested_type" to suggestedType)

    /**
     * A null message leaves the event with order_id alone.
     */
    override fun trackOrderMessageShown(orderId: Int, message: String?) = send("order_message_shown", "order_id" to orderId, "message" to message)

    /**
     * order becomes its toString text, while is_from_background stays a Boolean.
     */
    override fun trackFutureOrderNotification(order: FutureBookingOrderDetails, isFromBackground: Boolean) = send("future_order_notification", "order" to order, "is_from_background" to isFromBackground)

    override fun trackNightMode(driverId: Int, nightMode: String) = send("night_mode", "driver_id" to driverId, "night_mode" to nightMode)

    override fun trackOrder(orderId: Int) = send("order", "order_id" to orderId)

    /**
     * initErrorFlow is not a number, boolean or string, so it is sent as its toString text.
     */
    override fun trackSecureStorageInitError(driverId: String, key: String, error: String, initErrorFlow: InitErrorFlow) = send("secure_storage_init_error", "driver_id" to driverId, "key" to key, "error" to error, "init_error_flow" to initErrorFlow)

    /**
     * The joined, left, called, refreshed, position-changed, info-opened, screen-closed and
     * reminder-shown queue events all send these same four properties; they differ only in event
     * name.
     */
    override fun trackQueueJoined(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_joined", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    /**
     * With a null location the event is sent with no properties. Otherwise the Location goes as
     * its toString text.
     */
    override fun trackLastValidLocation(lastValidLocation: Location?) = send("last_valid_location", "last_valid_location" to lastValidLocation)

    override fun trackQueueLeft(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_left", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    override fun trackRate(rate: Int) = send("rate", "rate" to rate)

    override fun trackFutureOrderOpened(order: FutureBookingOrderDetails) = send("future_order_opened", "order" to order)

    /**
     * The Location is sent as one text value, not as separate latitude and longitude numbers.
     */
    override fun trackManualLocationSelection(manualSelection: Location) = send("manual_location_selection", "manual_selection" to manualSelection)

    override fun trackReady() = send("ready")

    /**
     * All three values may be null, in which case dialog_shown is sent with no properties.
     */
    override fun trackDialogShown(title: String?, okCta: String?, closeCta: String?) = send("dialog_shown", "title" to title, "ok_cta" to okCta, "close_cta" to closeCta)

    override fun trackOrderShown(order: FutureBookingOrderDetails, isShowPriceInFutureOrderListEnabled: Boolean) = send("order_shown", "order" to order, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    override fun trackDeepLinkData(linkData: String) = send("deep_link_data", "link_data" to linkData)

    override fun trackPermissionState(permission: String, advertisingId: String) = send("permission_state", "permission" to permission, "advertising_id" to advertisingId)

    /**
     * The whole message text is sent as a property, with order_id as a number.
     */
    override fun trackChatMessageSent(orderId: Int, messageText: String) = send("chat_message_sent", "order_id" to orderId, "message_text" to messageText)

    /**
     * The order is flattened to its toString text. The price and payment type are passed as the
     * strings the caller built.
     */
    override fun trackFutureOrderPayment(order: FutureBookingOrderDetails, priceString: String, paymentTypeString: String, isShowPriceInFutureOrderListEnabled: Boolean) = send("future_order_payment", "order" to order, "price_string" to priceString, "payment_type_string" to paymentTypeString, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    /**
     * distance is sent as a number, and rideType goes through toString.
     */
    override fun trackAutoAcceptRideType(distance: Int, rideType: AutoAcceptRideTypeFilter) = send("auto_accept_ride_type", "distance" to distance, "ride_type" to rideType)

    override fun trackAppVersion(version: String) = send("app_version", "version" to version)

    override fun trackActivation(isActivated: Boolean, source: String) = send("activation", "is_activated" to isActivated, "source" to source)

    override fun trackOrderError(orderId: Int, errorMessage: String) = send("order_error", "order_id" to orderId, "error_message" to errorMessage)

    /**
     * Sends the same four queue properties plus value, the action text, under queue_action.
     */
    override fun trackQueueAction(value: String, queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_action", "value" to value, "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    /**
     * Eight properties, all non-null: six booleans and two numbers, driver_arrive_minutes and
     * order_id.
     */
    override fun trackOfferResponse(isGoogleEta: Boolean, driverArriveMinutes: Int, acceptFutureRide: Boolean, isDriverReject: Boolean, isOfferExpired: Boolean, isNotifyFromDialog: Boolean, orderId: Int, isAutoAcceptedOffer: Boolean) = send("offer_response", "is_google_eta" to isGoogleEta, "driver_arrive_minutes" to driverArriveMinutes, "accept_future_ride" to acceptFutureRide, "is_driver_reject" to isDriverReject, "is_offer_expired" to isOfferExpired, "is_notify_from_dialog" to isNotifyFromDialog, "order_id" to orderId, "is_auto_accepted_offer" to isAutoAcceptedOffer)

    /**
     * The promotion is sent as its toString text. The viewed, clicked, selected and shown
     * promotion events all send just this one property.
     */
    override fun trackPromotionViewed(promotion: ConditionalPromotion) = send("promotion_viewed", "promotion" to promotion)

    override fun sendOnConnectWithCodeScreenErrorEvent(errorType: String, enteredCode: String, flow: String, isInAirport: Boolean) = send("on_connect_with_code_screen_error_event", "error_type" to errorType, "entered_code" to enteredCode, "flow" to flow, "is_in_airport" to isInAirport)

    override fun trackDrive() = send("drive")

    /**
     * driver_state, driver_state_foreground, order_status_foreground, order_driver_status and
     * driver_status_change send the same three properties; they differ only in event name.
     */
    override fun trackDriverState(orderId: Int, isForeground: Boolean, driverStatus: String) = send("driver_state", "order_id" to orderId, "is_foreground" to isForeground, "driver_status" to driverStatus)

    override fun trackCancel() = send("cancel")

    override fun trackChargingType(chargingType: String) = send("charging_type", "charging_type" to chargingType)

    override fun trackNotificationType(notificationType: String) = send("notification_type", "notification_type" to notificationType)

    override fun trackPromotionClicked(promotion: ConditionalPromotion) = send("promotion_clicked", "promotion" to promotion)

    override fun trackCacheState(hasCache: Boolean) = send("cache_state", "has_cache" to hasCache)

    /**
     * A null order sends future_order_card with no properties.
     */
    override fun trackFutureOrderCard(order: FutureBookingOrderDetails?) = send("future_order_card", "order" to order)

    override fun trackOrderMessageClosed(orderId: Int, message: String?) = send("order_message_closed", "order_id" to orderId, "message" to message)

    /**
     * As with simple_event, the given text becomes a property, here under the key event, of an
     * event that is itself named event.
     */
    override fun trackEvent(event: String) = send("event", "event" to event)

    /**
     * The coordinates and timestamp stay numbers; the DriverStatus value is sent as its toString
     * text.
     */
    override fun trackDriverLocation(latitude: Double, longitude: Double, timestamp: Long, driverStatus: Driver.DriverStatus) = send("driver_location", "latitude" to latitude, "longitude" to longitude, "timestamp" to timestamp, "driver_status" to driverStatus)

    override fun trackQueuePositionChanged(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_position_changed", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    override fun trackRefresh() = send("refresh")

    override fun trackOrderNotification(orderId: Int, message: String?, isFromBackground: Boolean) = send("order_notification", "order_id" to orderId, "message" to message, "is_from_background" to isFromBackground)

    override fun trackPermissionGranted(advertisingId: String, category: String) = send("permission_granted", "advertising_id" to advertisingId, "category" to category)

    /**
     * diff_minutes is a Double, so fractional minutes such as 2.5 reach Braze as a number.
     */
    override fun trackPaymentTiming(paymentType: Int, isAutoPay: Boolean, diffMinutes: Double, lastOrderId: Int, time: String) = send("payment_timing", "payment_type" to paymentType, "is_auto_pay" to isAutoPay, "diff_minutes" to diffMinutes, "last_order_id" to lastOrderId, "time" to time)

    override fun trackErrorType(errorType: String) = send("error_type", "error_type" to errorType)

    /**
     * The blocked app names arrive as one string built by the caller, and all three properties are
     * always present.
     */
    override fun trackBlockedApps(blockedAppsNames: String, deviceUID: String, advertisingId: String) = send("blocked_apps", "blocked_apps_names" to blockedAppsNames, "device_u_i_d" to deviceUID, "advertising_id" to advertisingId)

    override fun trackButtonDialog(title: String, okCta: String, closeCta: String, buttonType: String) = send("button_dialog", "title" to title, "ok_cta" to okCta, "close_cta" to closeCta, "button_type" to buttonType)

    /**
     * Only records the set_braze_user event with these values. A null brazeUserId leaves that
     * property out.
     */
    override fun setBrazeUser(driverId: Int, brazeUserId: String?, deviceTag: String) = send("set_braze_user", "driver_id" to driverId, "braze_user_id" to brazeUserId, "device_tag" to deviceTag)

    override fun trackAdvertisingId(advertisingId: String) = send("advertising_id", "advertising_id" to advertisingId)

    override fun trackFutureOrderList(order: FutureBookingOrderDetails, isShowPriceInFutureOrderListEnabled: Boolean) = send("future_order_list", "order" to order, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    override fun trackStorageError(driverId: String, key: String, error: String) = send("storage_error", "driver_id" to driverId, "key" to key, "error" to error)

    override fun trackLoadTime(timeTookMs: Long) = send("load_time", "time_took_ms" to timeTookMs)

    override fun trackFutureOrderPriceShown(order: FutureBookingOrderDetails, isShowPriceInFutureOrderListEnabled: Boolean) = send("future_order_price_shown", "order" to order, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    override fun trackVersionUpdate(version: String, isUpdated: Boolean) = send("version_update", "version" to version, "is_updated" to isUpdated)

    override fun trackUseCase(driverId: Int, useCase: String) = send("use_case", "driver_id" to driverId, "use_case" to useCase)

    override fun trackFinish() = send("finish")

    override fun trackTimestamp(timestamp: Long) = send("timestamp", "timestamp" to timestamp)

    override fun trackOpenedFrom(openedFrom: String) = send("opened_from", "opened_from" to openedFrom)

    override fun sendQueueManagementRateLimitErrorEvent(isInAirport: Boolean) = send("queue_management_rate_limit_error_event", "is_in_airport" to isInAirport)

    override fun trackFutureOrderDetail(order: FutureBookingOrderDetails?) = send("future_order_detail", "order" to order)

    override fun trackDriverStatus(driverStatus: String) = send("driver_status", "driver_status" to driverStatus)

    /**
     * A null list drops area_filter_list. Otherwise the ArrayList is sent as its toString text,
     * such as [a, b] for two entries.
     */
    override fun trackAreaFilter(areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType, areaFilterList: ArrayList<AreaFilter>?) = send("area_filter", "area_filter_type" to areaFilterType, "area_filter_list" to areaFilterList)

    override fun trackAutoPayment(isAutoPay: Boolean, orderId: Int, paymentType: Int) = send("auto_payment", "is_auto_pay" to isAutoPay, "order_id" to orderId, "payment_type" to paymentType)

    override fun trackMessageShown(title: String, message: String) = send("message_shown", "title" to title, "message" to message)

    /**
     * Both objects are sent as their toString text.
     */
    override fun trackDriverDevice(driver: Driver, driverDevice: DriverDevice) = send("driver_device", "driver" to driver, "driver_device" to driverDevice)

    /**
     * The method name starts with sen, not send, so nothing is removed and the event is
     * sen_queue_management_error_event.
     */
    override fun senQueueManagementErrorEvent(errorType: String, errorMessage: String, isInAirport: Boolean) = send("sen_queue_management_error_event", "error_type" to errorType, "error_message" to errorMessage, "is_in_airport" to isInAirport)

    override fun trackErrorMessage(errorMessage: String) = send("error_message", "error_message" to errorMessage)

    override fun trackUseCaseStart(driverId: Int, useCase: String) = send("use_case_start", "driver_id" to driverId, "use_case" to useCase)

    /**
     * The flags go as one text property holding the whole JSON, not key by key.
     * sendEventWithJsonProperties is the path that spreads top-level keys into separate
     * properties.
     */
    override fun trackFeatureFlags(flagsAsJson: JSONObject) = send("feature_flags", "flags_as_json" to flagsAsJson)

    override fun trackLogoutReason(logoutReason: String) = send("logout_reason", "logout_reason" to logoutReason)

    /**
     * The appears, connecting, connected and error events of the connect-with-code screen all
     * carry flow and is_in_airport.
     */
    override fun sendOnConnectWithCodeScreenAppearsEvent(flow: String, isInAirport: Boolean) = send("on_connect_with_code_screen_appears_event", "flow" to flow, "is_in_airport" to isInAirport)

    override fun sendOnConnectWithCodeScreenConnectingEvent(enteredCode: String, flow: String, isInAirport: Boolean) = send("on_connect_with_code_screen_connecting_event", "entered_code" to enteredCode, "flow" to flow, "is_in_airport" to isInAirport)

    override fun trackOrderClosed(orderId: Int) = send("order_closed", "order_id" to orderId)

    override fun trackDisruption(isDisrupted: Boolean) = send("disruption", "is_disrupted" to isDisrupted)

    override fun trackGpsDisruptionLabelClicked(source: String) = send("gps_disruption_label_clicked", "source" to source)

    /**
     * new_location is always present. A null lastLocation drops last_location, so the event has
     * three or four properties.
     */
    override fun trackLocationStatus(newLocation: Location, lastLocation: Location?, fromStatus: String, whenDisrupted: String) = send("location_status", "new_location" to newLocation, "last_location" to lastLocation, "from_status" to fromStatus, "when_disrupted" to whenDisrupted)

    override fun trackFutureOrderSelected(order: FutureBookingOrderDetails?) = send("future_order_selected", "order" to order)

    override fun trackFallbackUse(driverId: String, key: String, isFallback: Boolean) = send("fallback_use", "driver_id" to driverId, "key" to key, "is_fallback" to isFallback)

    override fun trackDialogClick(dialogClickProp: String) = send("dialog_click", "dialog_click_prop" to dialogClickProp)

    override fun trackReset() = send("reset")

    override fun trackRestart() = send("restart")

    /**
     * Like end_ride, this sends five fixed properties, with the two destination coordinates left
     * out when null.
     */
    override fun trackPaymentDestination(paymentType: Int, isAutoPay: Boolean, orderId: Int, driverLat: Double, driverLng: Double, destinationLat: Double?, destinationLng: Double?) = send("payment_destination", "payment_type" to paymentType, "is_auto_pay" to isAutoPay, "order_id" to orderId, "driver_lat" to driverLat, "driver_lng" to driverLng, "destination_lat" to destinationLat, "destination_lng" to destinationLng)

    override fun trackPaymentDelay(orderId: Int, calcDiffPaymentTimeInSeconds: Double) = send("payment_delay", "order_id" to orderId, "calc_diff_payment_time_in_seconds" to calcDiffPaymentTimeInSeconds)

    /**
     * amount is a Double, and isB2B becomes the key is_b2_b. A null order drops the order
     * property, leaving five.
     */
    override fun trackPaymentAmount(amount: Double, paymentType: Int, isAutoPay: Boolean, orderId: Int, isB2B: Boolean, order: Order?) = send("payment_amount", "amount" to amount, "payment_type" to paymentType, "is_auto_pay" to isAutoPay, "order_id" to orderId, "is_b2_b" to isB2B, "order" to order)

    /**
     * The Context is sent as its toString text next to the app key and the navigation target.
     */
    override fun initializeWithNavigation(context: Context, appKey: String, navigationTo: String) = send("initialize_with_navigation", "context" to context, "app_key" to appKey, "navigation_to" to navigationTo)

    override fun trackOrderStatus(orderId: Int, orderStatus: String, env: String, timestamp: Long) = send("order_status", "order_id" to orderId, "order_status" to orderStatus, "env" to env, "timestamp" to timestamp)

    override fun trackOrderAccepted(orderId: Int) = send("order_accepted", "order_id" to orderId)

    override fun trackStart() = send("start")

    /**
     * Records set_debug_mode with the flag as a Boolean.
     */
    override fun setDebugMode(debug: Boolean) = send("set_debug_mode", "debug" to debug)

    override fun trackDriverFailure(driverId: Int, error: String) = send("driver_failure", "driver_id" to driverId, "error" to error)

    override fun trackTabChange(screen: String, tab: String) = send("tab_change", "screen" to screen, "tab" to tab)

    override fun trackOrderSubcategory(orderId: Int, classSubcategory: String) = send("order_subcategory", "order_id" to orderId, "class_subcategory" to classSubcategory)

    override fun trackDisconnect() = send("disconnect")

    override fun trackAuthType(authType: String, isInBackground: Boolean) = send("auth_type", "auth_type" to authType, "is_in_background" to isInBackground)

    /**
     * Either location may be null; with both null, only status and mode are sent.
     */
    override fun trackLocationUpdate(gpsLocation: Location?, lastValidLocation: Location?, status: String, mode: String) = send("location_update", "gps_location" to gpsLocation, "last_valid_location" to lastValidLocation, "status" to status, "mode" to mode)

    override fun trackCodeVerification(isCorrectCode: Boolean) = send("code_verification", "is_correct_code" to isCorrectCode)

    /**
     * is_new is an Int, not a Boolean, so Braze receives a number.
     */
    override fun trackNewUser(isNew: Int) = send("new_user", "is_new" to isNew)

    override fun trackQueueRefreshed(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_refreshed", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    /**
     * Unlike the other queue events, queue_status has no terminal property.
     */
    override fun trackQueueStatus(queueNumber: Int, currentStatus: String, isInAirport: Boolean) = send("queue_status", "queue_number" to queueNumber, "current_status" to currentStatus, "is_in_airport" to isInAirport)

    override fun trackProgressFlow(isProgressFlowShown: Boolean) = send("progress_flow", "is_progress_flow_shown" to isProgressFlowShown)

    /**
     * offer_id and deviation are Longs and stay numbers.
     */
    override fun trackOfferDeviation(orderId: Int, offerId: Long, deviation: Long) = send("offer_deviation", "order_id" to orderId, "offer_id" to offerId, "deviation" to deviation)

    override fun trackActivePromos(numOfActivePromos: Int) = send("active_promos", "num_of_active_promos" to numOfActivePromos)

    /**
     * expected_waiting_time is a Float kept as a number, while driver_location is sent as text.
     */
    override fun trackWaitingTime(driverLocation: Location, expectedWaitingTime: Float, waitingTimeLevel: Int, peakHour: String) = send("waiting_time", "driver_location" to driverLocation, "expected_waiting_time" to expectedWaitingTime, "waiting_time_level" to waitingTimeLevel, "peak_hour" to peakHour)

    override fun trackModeSelection(selectedMode: Int, defaultMode: Int) = send("mode_selection", "selected_mode" to selectedMode, "default_mode" to defaultMode)

    override fun trackQueueCalled(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_called", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    override fun trackPromotionDisplay(promotion: ConditionalPromotion, isMultiPromos: Boolean, isBusyScreen: Boolean) = send("promotion_display", "promotion" to promotion, "is_multi_promos" to isMultiPromos, "is_busy_screen" to isBusyScreen)

    override fun trackFutureOrderPriceDisplay(order: FutureBookingOrderDetails, priceString: String, paymentTypeString: String, isShowPriceInFutureOrderListEnabled: Boolean) = send("future_order_price_display", "order" to order, "price_string" to priceString, "payment_type_string" to paymentTypeString, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    override fun trackPriceDisplayState(isShowPriceInFutureOrderListEnabled: Boolean) = send("price_display_state", "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    /**
     * The detection parameters are sent as one toString value.
     */
    override fun trackDriverNotMoving(params: DriverNotMovingChecker.DetectionParams) = send("driver_not_moving", "params" to params)

    override fun trackEtaResponseTime(etaSource: String, responseTimeInMillis: Long) = send("eta_response_time", "eta_source" to etaSource, "response_time_in_millis" to responseTimeInMillis)

    override fun trackSessionStart() = send("session_start")

    override fun trackMessage(isFromBackground: Boolean, message: String?) = send("message", "is_from_background" to isFromBackground, "message" to message)

    /**
     * The event is last_location, but its key is last_valid_location, the same key that the
     * last_valid_location event uses.
     */
    override fun trackLastLocation(lastValidLocation: Location?) = send("last_location", "last_valid_location" to lastValidLocation)

    override fun trackProps(props: EtaEventBuilder) = send("props", "props" to props)

    override fun trackOrderCancelled(orderId: Int) = send("order_cancelled", "order_id" to orderId)

    /**
     * Nine pairs, of which driverLat, driverLong and airDistanceToPickup may be null, so six to
     * nine properties are sent.
     */
    override fun trackBoardingState(driverLat: Double?, driverLong: Double?, waitingTime: Long, airDistanceToPickup: Double?, isForceOnBoard: Boolean, isHasStops: Boolean, isMultipleRide: Boolean, category: String, isHaseFakeUser: Boolean) = send("boarding_state", "driver_lat" to driverLat, "driver_long" to driverLong, "waiting_time" to waitingTime, "air_distance_to_pickup" to airDistanceToPickup, "is_force_on_board" to isForceOnBoard, "is_has_stops" to isHasStops, "is_multiple_ride" to isMultipleRide, "category" to category, "is_hase_fake_user" to isHaseFakeUser)

    override fun trackArrived(isAutoPay: Boolean, orderId: Int, paymentType: Int) = send("arrived", "is_auto_pay" to isAutoPay, "order_id" to orderId, "payment_type" to paymentType)

    override fun trackOfferError(orderId: Int, offerId: Long, errorMessage: String, isDriving: Boolean, responseMs: Long) = send("offer_error", "order_id" to orderId, "offer_id" to offerId, "error_message" to errorMessage, "is_driving" to isDriving, "response_ms" to responseMs)

    override fun trackSessionEnd() = send("session_end")

    override fun trackDriverStateForeground(orderId: Int, isForeground: Boolean, driverStatus: String) = send("driver_state_foreground", "order_id" to orderId, "is_foreground" to isForeground, "driver_status" to driverStatus)

    /**
     * redesignExtraFields is not spread into properties; the list is sent as its toString text,
     * for example [(tag, x)] for one Pair.
     */
    override fun trackFutureBookingRedesign(futureBookingOrder: FutureBookingOrder, isShowPriceInFutureOrderListEnabled: Boolean, redesignExtraFields: List<Pair<String, Any?>>, indexOfOrder: Int) = send("future_booking_redesign", "future_booking_order" to futureBookingOrder, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled, "redesign_extra_fields" to redesignExtraFields, "index_of_order" to indexOfOrder)

    override fun trackStatusTime(status: String, time: String) = send("status_time", "status" to status, "time" to time)

    override fun trackAppForeground() = send("app_foreground")

    override fun trackAdvertisingIdUpdated(advertisingId: String) = send("advertising_id_updated", "advertising_id" to advertisingId)

    override fun trackRegisterClicked(advertisingId: String) = send("register_clicked", "advertising_id" to advertisingId)

    override fun trackFutureOrderDismissed(order: FutureBookingOrderDetails?) = send("future_order_dismissed", "order" to order)

    /**
     * Names that start with on keep the prefix, giving on_area_filters_saved. The filter type and
     * list go as text.
     */
    override fun onAreaFiltersSaved(type: FutureBookingAreaFilterFragment.AreaFilterType, areaFilters: List<AreaFilter>) = send("on_area_filters_saved", "type" to type, "area_filters" to areaFilters)

    /**
     * time is a Long and is sent as a number.
     */
    override fun onDateFilterSelected(time: Long) = send("on_date_filter_selected", "time" to time)

    override fun onSuggestedOrderShown(order: FutureBookingOrder, position: Int, isRankingEnabled: Boolean, suggestedType: String) = send("on_suggested_order_shown", "order" to order, "position" to position, "is_ranking_enabled" to isRankingEnabled, "suggested_type" to suggestedType)

    /**
     * tags is a List<String> and arrives as one text value, for example [new, near] for two tags.
     */
    override fun onFutureOrderClicked(order: FutureBookingOrder, isRankingEnabled: Boolean, tags: List<String>, position: Int) = send("on_future_order_clicked", "order" to order, "is_ranking_enabled" to isRankingEnabled, "tags" to tags, "position" to position)

    override fun trackBackClicked(order: FutureBookingOrderDetails) = send("back_clicked", "order" to order)

    /**
     * The accept, cancel, cancel-confirmed and cancel-dismissed events each send the order as text
     * plus the Boolean is_redesign.
     */
    override fun trackAcceptClicked(order: FutureBookingOrderDetails, isRedesign: Boolean) = send("accept_clicked", "order" to order, "is_redesign" to isRedesign)

    override fun trackCancelClicked(order: FutureBookingOrderDetails, isRedesign: Boolean) = send("cancel_clicked", "order" to order, "is_redesign" to isRedesign)

    override fun trackCancelConfirmed(order: FutureBookingOrderDetails, isRedesign: Boolean) = send("cancel_confirmed", "order" to order, "is_redesign" to isRedesign)

    override fun trackCancelDismissed(order: FutureBookingOrderDetails, isRedesign: Boolean) = send("cancel_dismissed", "order" to order, "is_redesign" to isRedesign)

    override fun trackOrderStatusForeground(orderId: Int, isForeground: Boolean, driverStatus: String) = send("order_status_foreground", "order_id" to orderId, "is_foreground" to isForeground, "driver_status" to driverStatus)
    override fun trackOrderDriverStatus(orderId: Int, isForeground: Boolean, driverStatus: String) = send("order_driver_status", "order_id" to orderId, "is_foreground" to isForeground, "driver_status" to driverStatus)

    override fun trackFutureOrderPaymentDetails(order: FutureBookingOrderDetails, priceString: String, paymentTypeString: String, isShowPriceInFutureOrderListEnabled: Boolean) = send("future_order_payment_details", "order" to order, "price_string" to priceString, "payment_type_string" to paymentTypeString, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    override fun trackAppBackground() = send("app_background")

    /**
     * order_id is a Long here, whereas the other events send it as an Int or, for the
     * connect-with-code event, a String. The three JSON arguments may be null and are dropped when
     * they are.
     */
    override fun trackOffer(orderId: Long, result: JSONObject, odr: JSONObject, source: String, isShowingCounter: Boolean, priceModelAsJson: JSONObject?, areasFixedPriceAsJson: JSONObject?, crossedGatewaysAsJson: JSONObject?) = send("offer", "order_id" to orderId, "result" to result, "odr" to odr, "source" to source, "is_showing_counter" to isShowingCounter, "price_model_as_json" to priceModelAsJson, "areas_fixed_price_as_json" to areasFixedPriceAsJson, "crossed_gateways_as_json" to crossedGatewaysAsJson)

    override fun trackUpdateState(isUpdate: Boolean) = send("update_state", "is_update" to isUpdate)

    override fun trackScreenView(screenType: String) = send("screen_view", "screen_type" to screenType)

    /**
     * The times and the offset are Longs kept as numbers; the time zone is text.
     */
    override fun trackTimeChange(previousTime: Long, newTime: Long, timeOffset: Long, deviceTimeZone: String) = send("time_change", "previous_time" to previousTime, "new_time" to newTime, "time_offset" to timeOffset, "device_time_zone" to deviceTimeZone)

    override fun trackDriverStatusChange(orderId: Int, isForeground: Boolean, driverStatus: String) = send("driver_status_change", "order_id" to orderId, "is_foreground" to isForeground, "driver_status" to driverStatus)

    override fun trackAppOpen() = send("app_open")

    override fun trackResponse(type: String, responseTime: Long) = send("response", "type" to type, "response_time" to responseTime)

    override fun trackScreenType(type: String) = send("screen_type", "type" to type)

    override fun trackSource(source: String) = send("source", "source" to source)

    override fun trackKeyError(driverId: String, key: String, error: String) = send("key_error", "driver_id" to driverId, "key" to key, "error" to error)

    override fun trackDriverError(driverId: Int, error: String, useCase: String) = send("driver_error", "driver_id" to driverId, "error" to error, "use_case" to useCase)

    override fun trackQueueInfoOpened(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_info_opened", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    override fun trackAppClose() = send("app_close")

    /**
     * http_code is an Int here but a String in http_code and network_error.
     */
    override fun trackHttpError(errorMessage: String, isEmpty: Boolean, httpCode: Int) = send("http_error", "error_message" to errorMessage, "is_empty" to isEmpty, "http_code" to httpCode)

    override fun trackAdvertisingIdMissing(advertisingId: String) = send("advertising_id_missing", "advertising_id" to advertisingId)

    override fun trackAmountError(error: String, type: String, amount: Double) = send("amount_error", "error" to error, "type" to type, "amount" to amount)

    override fun trackFlowStart() = send("flow_start")

    override fun trackRetry(timestamp: Long, urlEndpoint: String, retryCount: Int) = send("retry", "timestamp" to timestamp, "url_endpoint" to urlEndpoint, "retry_count" to retryCount)

    /**
     * Records clear_user_data with no properties.
     */
    override fun clearUserData() = send("clear_user_data")

    override fun trackTitle(title: String) = send("title", "title" to title)

    override fun trackOrderCompleted(orderId: Int) = send("order_completed", "order_id" to orderId)

    override fun trackHttpCode(httpCode: String) = send("http_code", "http_code" to httpCode)

    /**
     * message is a CharSequence: a String passes as it is, and any other CharSequence, such as a
     * styled one, is sent as its toString text. A null message drops the property.
     */
    override fun trackOrderActionDetails(order: FutureBookingOrderDetails, actionType: String, message: CharSequence?) = send("order_action_details", "order" to order, "action_type" to actionType, "message" to message)

    override fun trackFutureOrderAccepted(order: FutureBookingOrderDetails?) = send("future_order_accepted", "order" to order)

    override fun trackPermissionDetails(permission: String, advertisingId: String) = send("permission_details", "permission" to permission, "advertising_id" to advertisingId)

    override fun trackTripEnd() = send("trip_end")

    /**
     * Thirteen pairs, of which division and etaFailureReason may be null, so eleven to thirteen
     * properties are sent.
     */
    override fun trackOfferDetails(isAccountRide: Boolean, paymentType: Int, isCapPrice: Boolean, isFixedPrice: Boolean, isAutoPay: Boolean, etaDistance: Int, airDistance: Double, isFutureRide: Boolean, orderId: Int, isPeakTime: Boolean, isBackground: Boolean, division: Division?, etaFailureReason: String?) = send("offer_details", "is_account_ride" to isAccountRide, "payment_type" to paymentType, "is_cap_price" to isCapPrice, "is_fixed_price" to isFixedPrice, "is_auto_pay" to isAutoPay, "eta_distance" to etaDistance, "air_distance" to airDistance, "is_future_ride" to isFutureRide, "order_id" to orderId, "is_peak_time" to isPeakTime, "is_background" to isBackground, "division" to division, "eta_failure_reason" to etaFailureReason)

    override fun trackFutureOrderDetails(order: FutureBookingOrderDetails, isShowPriceInFutureOrderListEnabled: Boolean) = send("future_order_details", "order" to order, "is_show_price_in_future_order_list_enabled" to isShowPriceInFutureOrderListEnabled)

    override fun trackPromotionSelected(promotion: ConditionalPromotion) = send("promotion_selected", "promotion" to promotion)

    /**
     * Records an event named flush with no properties, like the other argument-free methods.
     */
    override fun flush() = send("flush")

    override fun trackLevel(level: Int) = send("level", "level" to level)

    /**
     * Ten pairs, with only snappingRequestId nullable. The key google_log follows the parameter
     * name googleLog.
     */
    override fun trackSnapping(driverLat: Double, driverLong: Double, googleLat: Double, googleLog: Double, snappingLat: Double, snappingLong: Double, endpointSettings: Int, snappingRequestId: String?, snappingTimeTook: Long, googleTimeTook: Long) = send("snapping", "driver_lat" to driverLat, "driver_long" to driverLong, "google_lat" to googleLat, "google_log" to googleLog, "snapping_lat" to snappingLat, "snapping_long" to snappingLong, "endpoint_settings" to endpointSettings, "snapping_request_id" to snappingRequestId, "snapping_time_took" to snappingTimeTook, "google_time_took" to googleTimeTook)

    override fun trackChatMessageReceived(orderId: Int, messageText: String) = send("chat_message_received", "order_id" to orderId, "message_text" to messageText)

    override fun trackOrderMessageReceived(orderId: Int, message: String?) = send("order_message_received", "order_id" to orderId, "message" to message)

    override fun trackOfferAccepted(orderId: Int, offerId: Long) = send("offer_accepted", "order_id" to orderId, "offer_id" to offerId)

    override fun trackExperimentVariant(isDriverFree: Boolean, isForced: Boolean, experimentVariant: Int) = send("experiment_variant", "is_driver_free" to isDriverFree, "is_forced" to isForced, "experiment_variant" to experimentVariant)

    /**
     * driverLocation is a LatLng sent as its toString text and left out when null. The polyline
     * string is sent whole.
     */
    override fun trackEtaResponse(etaSource: String, etaValueInSeconds: Int, responseTimeInMillis: Long, driverLocation: LatLng?, distanceToPickup: Int, polyline: String) = send("eta_response", "eta_source" to etaSource, "eta_value_in_seconds" to etaValueInSeconds, "response_time_in_millis" to responseTimeInMillis, "driver_location" to driverLocation, "distance_to_pickup" to distanceToPickup, "polyline" to polyline)

    override fun trackKeyUsage(driverId: String, key: String) = send("key_usage", "driver_id" to driverId, "key" to key)

    /**
     * Records initialize with the Context's toString text and the app key.
     */
    override fun initialize(context: Context, appKey: String) = send("initialize", "context" to context, "app_key" to appKey)

    override fun trackPermissionRequested(permission: String, advertisingId: String) = send("permission_requested", "permission" to permission, "advertising_id" to advertisingId)

    override fun sendQueueManagementScreenAppearsEvent(isInAirport: Boolean) = send("queue_management_screen_appears_event", "is_in_airport" to isInAirport)

    override fun trackAdvertisingIdReceived(advertisingId: String) = send("advertising_id_received", "advertising_id" to advertisingId)

    override fun setAppKey(appKey: String) = send("set_app_key", "app_key" to appKey)

    /**
     * The event is named navigation_app_not_installed rather than after the method, so a search
     * for an app_key event will not find it.
     */
    override fun trackAppKey(appKey: String) = send("navigation_app_not_installed", "app_key" to appKey)

    override fun trackSuccess(isSuccess: Boolean) = send("success", "is_success" to isSuccess)

    override fun trackLogin() = send("login")

    override fun trackQueueScreenClosed(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_screen_closed", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    override fun trackLogout() = send("logout")

    override fun trackPermissionDenied(advertisingId: String, permissionName: String) = send("permission_denied", "advertising_id" to advertisingId, "permission_name" to permissionName)

    /**
     * The driver location is one text value, while distance, ETA and stop index stay numbers.
     */
    override fun trackStopEta(driverLocation: Location, stopIndex: Int, stopId: String, distance: Int, etaSeconds: Long, polyline: String) = send("stop_eta", "driver_location" to driverLocation, "stop_index" to stopIndex, "stop_id" to stopId, "distance" to distance, "eta_seconds" to etaSeconds, "polyline" to polyline)

    override fun trackAdvertisingIdFailed(advertisingId: String) = send("advertising_id_failed", "advertising_id" to advertisingId)

    override fun trackAppUpdate() = send("app_update")

    override fun trackPromotionShown(promotion: ConditionalPromotion) = send("promotion_shown", "promotion" to promotion)

    override fun trackQueueReminderShown(queueNumber: Int, currentStatus: String, terminal: Int, isInAirport: Boolean) = send("queue_reminder_shown", "queue_number" to queueNumber, "current_status" to currentStatus, "terminal" to terminal, "is_in_airport" to isInAirport)

    override fun trackEndpointCall(env: String, timestamp: Long, urlEndpoint: String) = send("endpoint_call", "env" to env, "timestamp" to timestamp, "url_endpoint" to urlEndpoint)

    /**
     * props is sent as its toString text alongside is_driving.
     */
    override fun trackDrivingProps(props: DrivingProps, isDriving: Boolean) = send("driving_props", "props" to props, "is_driving" to isDriving)

    override fun trackScreenClosed() = send("screen_closed")

    override fun trackDialogDismissed() = send("dialog_dismissed")

    override fun trackErrorShort(errorMessage: String) = send("error_short", "error_message" to errorMessage)

    /**
     * Four properties, the first of which is the Context's toString text.
     */
    override fun trackFeaturePage(context: Context, featureName: String, pageNumber: String, pageOrigin: String) = send("feature_page", "context" to context, "feature_name" to featureName, "page_number" to pageNumber, "page_origin" to pageOrigin)

    override fun trackWhatsAppClicked() = send("whats_app_clicked")

    override fun trackUpdateFlowResult(availableVersionCode: String, isAccepted: Boolean) = send("update_flow_result", "available_version_code" to availableVersionCode, "is_accepted" to isAccepted)

    override fun trackManualLocationSaved(location: Location) = send("manual_location_saved", "location" to location)

    override fun trackPickupZoom(orderId: Int) = send("pickup_zoom", "order_id" to orderId)

    override fun trackDestinationZoom(orderId: Int) = send("destination_zoom", "order_id" to orderId)

    override fun trackLocateDriver(orderId: Int) = send("locate_driver", "order_id" to orderId)

    override fun trackCalculationFailure(errorMessage: String) = send("calculation_failure", "error_message" to errorMessage)

    /**
     * Eight pairs, five of them nullable JSON values. Each one present is sent as its JSON text,
     * and dbxUISettings becomes the key dbx_u_i_settings.
     */
    override fun trackCalculationSuccess(orderId: Int, result: JSONObject?, odr: JSONObject?, source: String, isShowCounter: Boolean, calculationOrder: JSONObject?, dbxUISettings: JSONObject?, crossedGateways: JSONObject?) = send("calculation_success", "order_id" to orderId, "result" to result, "odr" to odr, "source" to source, "is_show_counter" to isShowCounter, "calculation_order" to calculationOrder, "dbx_u_i_settings" to dbxUISettings, "crossed_gateways" to crossedGateways)

    override fun trackInfoEvent(offerInfoText: String, advertisingId: String) = send("info_event", "offer_info_text" to offerInfoText, "advertising_id" to advertisingId)

    /**
     * order_message_sent, order_text, order_notice and order_message share this shape: order_id is
     * always present, and message only when it is non-null.
     */
    override fun trackOrderMessageSent(orderId: Int, message: String?) = send("order_message_sent", "order_id" to orderId, "message" to message)

    override fun trackOrderText(orderId: Int, message: String?) = send("order_text", "order_id" to orderId, "message" to message)

    override fun trackOrderNotice(orderId: Int, message: String?) = send("order_notice", "order_id" to orderId, "message" to message)

    override fun trackOrderMessage(orderId: Int, message: String?) = send("order_message", "order_id" to orderId, "message" to message)

    /**
     * A null type sends notification_clicked with no properties.
     */
    override fun trackNotificationClicked(notificationType: String?) = send("notification_clicked", "notification_type" to notificationType)

    override fun trackFutureOrderNotificationClicked(orderDetails: FutureBookingOrderDetails?) = send("future_order_notification_clicked", "order_details" to orderDetails)

    /**
     * Same shape as offer_details but with different keys. division and etaStatus may be null, so
     * eleven to thirteen properties are sent.
     */
    override fun trackRideDetails(isAccountRide: Boolean, paymentType: Int, hasCapPrice: Boolean, hasFixedPrice: Boolean, isAutoPay: Boolean, etaDurationSeconds: Int, distanceToPickup: Double, isFutureRide: Boolean, orderId: Int, isPeakTime: Boolean, isAppActive: Boolean, division: Division?, etaStatus: String?) = send("ride_details", "is_account_ride" to isAccountRide, "payment_type" to paymentType, "has_cap_price" to hasCapPrice, "has_fixed_price" to hasFixedPrice, "is_auto_pay" to isAutoPay, "eta_duration_seconds" to etaDurationSeconds, "distance_to_pickup" to distanceToPickup, "is_future_ride" to isFutureRide, "order_id" to orderId, "is_peak_time" to isPeakTime, "is_app_active" to isAppActive, "division" to division, "eta_status" to etaStatus)

    override fun trackOrderAction(orderId: Int) = send("order_action", "order_id" to orderId)

    override fun trackStartup() = send("startup")

    override fun trackPassNotesPopupAppears() = send("pass_notes_popup_appears")

    /**
     * Like the other argument-free events, this sends an empty property map.
     */
    override fun trackPassNotesCloseClicked() = send("pass_notes_close_clicked")
}
