/*
 * Builds analytics events for ride offers shown to a driver. onOrderOffer clears the shared
 * offerParams map and refills it from the Order plus device, settings and auto-accept state, then
 * sends a delivered event once per new offer id. Each other callback sends a copy of that map to
 * analyticsManager, usually with event-specific keys added on top. So onOrderOffer has to run for
 * an offer before its screen events, or they carry the previous offer's values. Keys added through
 * putParam stay in the shared map until the next onOrderOffer clears it.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import com.veldevia.dbx_lib.features.directions.EtaSource
import com.veldevia.dbx_lib.model.AutoAcceptRideTypeFilter
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.getCommissionText
import com.veldevia.dbx_lib.model.getOfferType
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min

class OfferAnalyticsTracker(
    private val context: Context,
    private val analyticsManager: AnalyticsTracker,
    private val maliciousAppsRepository: MaliciousAppsRepository,
    private val driverSharedPref: DriverSharedPrefsModel,
    private val deviceUtils: AppConfig,
    private val adverisingIdRepository: AdvertisingIdRepository
) : OfferEventsSender {

    /**
     * Base properties of the current offer, copied into every event. ConcurrentHashMap rejects
     * null values with a NullPointerException, which is why nullable inputs below are turned into
     * empty strings or the text "null" before being stored.
     */
    private val offerParams: ConcurrentHashMap<String, Any> = ConcurrentHashMap()
    /**
     * Id of the last offer that fired the delivered event; starting at -1 means the first offer
     * with any other id fires it.
     */
    private var lastOfferId: Long = -1L

    /**
     * Sends a snapshot of the base properties, so a later clear or refill of offerParams does not
     * change the map passed here.
     */
    private fun trackOfferDelivered() {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_DELIVERED,
            offerParams.copyWithoutKeys()
        )
    }

    /**
     * Writes every base key for one offer. Values come partly from the arguments and partly from
     * live reads (device id, generated id, blocked app name, system settings, driver preferences),
     * so they reflect the moment the offer arrives.
     */
    private fun fillOfferParams(
        isPubnub: Boolean,
        orderId: Int,
        offerId: Long,
        isADR: Boolean,
        acceptButtonString: String?,
        className: String,
        distanceToPickup: Double,
        etaSeconds: Long,
        etaMinutes: Long,
        isFutureRide: Boolean,
        offerDuration: Long,
        passengerComment: String,
        paymentTypeString: String?,
        stopPointsDeviation: Float,
        stopPointsCount: Int,
        fromBackground: Boolean,
        isScreenLocked: Boolean,
        isB2bOrder: Boolean,
        offerType: String,
        scheduledAt: String,
        hasPromisedPerk: Boolean,
        priceSubstring: String
    ) {
        offerParams[KEY_IS_PUBNUB] = isPubnub
        offerParams[KEY_ORDER_ID] = orderId
        offerParams[KEY_OFFER_ID] = offerId
        offerParams[KEY_IS_ADR] = isADR
        // A null accept-button text becomes an empty string, since the map cannot hold null.
        offerParams[KEY_ACCEPT_BTN_STRING] = acceptButtonString ?: ""
        offerParams[KEY_CLASS_NAME] = className
        offerParams[KEY_DISTANCE_TO_PICKUP] = distanceToPickup
        offerParams[KEY_ETA_SECONDS] = etaSeconds
        offerParams[KEY_ETA_MINUTES] = etaMinutes
        offerParams[KEY_IS_FUTURE_RIDE] = isFutureRide
        offerParams[KEY_OFFER_DURATION] = offerDuration
        offerParams[KEY_PASSENGER_COMMENT] = passengerComment
        offerParams[KEY_PAYMENT_TYPE_STRING] = paymentTypeString ?: ""
        offerParams[KEY_STOP_POINTS_DEVIATION] = stopPointsDeviation
        offerParams[KEY_STOP_POINTS_COUNT] = stopPointsCount
        // The ANDROID_ID lookup may return null, so it falls back to an empty string for the same
        // reason.
        offerParams[KEY_DEVICE_ID] = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        offerParams[KEY_GENERATED_ID] = adverisingIdRepository.getGeneratedId()
        offerParams[KEY_BLOCKED_APP_NAME] = maliciousAppsRepository.getBlockedAppName()
        // Always GTServer in the base map; onEtaDisplayed overrides this key in its own copy with
        // the source it is given.
        offerParams[KEY_ETA_SOURCE] = EtaSource.GTServer.toString()
        offerParams[KEY_FROM_BACKGROUND] = fromBackground
        offerParams[KEY_IS_LOCKED_SCREEN] = isScreenLocked
        // Falls back to false when systemSetting is null.
        offerParams[KEY_IS_ACCEPT_BY_DEFAULT_ACTIVE] = DataManager.getInstance().systemSetting?.enableOfferAcceptByDefault ?: false
        offerParams[KEY_AUTO_ACCEPT_ENABLED] = driverSharedPref.isAutoAcceptEnabled()
        // When auto-accept is off or no distance list exists, the literal text "null" is stored,
        // so this key holds an Int in one case and a String in the other.
        offerParams[KEY_DISTANCE_SELECTED] = getAutoAcceptDistance() ?: "null"
        offerParams[KEY_AUTO_ACCEPT_RIDE_TYPE_SELECTED] = getAutoAcceptRideType() ?: "null"
        offerParams[KEY_IS_B2B] = isB2bOrder
        // Displayed ETA in milliseconds derived from the seconds value, e.g. 90 s gives 90000;
        // event methods that take a displayedETA overwrite this key in their copy.
        offerParams[KEY_DRIVER_DISPLAYED_ETA] = etaSeconds * 1000
        offerParams[KEY_OFFER_TYPE] = offerType
        offerParams[KEY_SCHEDULED_AT] = scheduledAt
        offerParams[KEY_PRICE_SUBSTRING] = priceSubstring
        offerParams[KEY_HAS_PROMISED_PERK] = hasPromisedPerk
    }


    /**
     * Sends the taken event with the base properties plus the four outcome fields from
     * buildEventParams; the expired, dismissed, canceled and timeout callbacks follow a similar
     * pattern under their own event names.
     */
    override fun onOfferTaken(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long
    ) {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_TAKEN,
            buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        )
    }

    override fun onOfferExpired(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long
    ) {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_EXPIRED,
            buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        )
    }

    /**
     * Carries only the base properties, with no outcome or ETA fields.
     */
    override fun onOfferPopupAppears() {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_POPUP_APPEARS,
            offerParams.copyWithoutKeys()
        )
    }

    override fun onOfferDismissedWithoutPopup(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long
    ) {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_DISMISSED_WITHOUT_POPUP,
            buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        )
    }

    /**
     * Outcome properties plus the shown popup text under popup_message; the expired, network-issue
     * and canceled popup callbacks add it the same way.
     */
    override fun onOfferTakenPopupAppears(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long,
        popupMessage: String
    ) {
        val paramsMap = buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        paramsMap[KEY_POPUP_MESSAGE] = popupMessage
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_TAKEN_POPUP_APPEARS, paramsMap)
    }

    /**
     * Copies the base map into a HashMap and overrides eta_source and driver_displayed_eta with
     * the values passed in, adding whether the ETA was replaced by distance; offerParams itself
     * keeps GTServer and the seconds-based value.
     */
    override fun onEtaDisplayed(
        isReplaced: Boolean,
        displayedETA: Long,
        etaSource: String
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)
        paramsMap[KEY_ETA_REPLACED_BY_DISTANCE] = isReplaced
        paramsMap[KEY_DRIVER_DISPLAYED_ETA] = displayedETA
        paramsMap[KEY_ETA_SOURCE] = etaSource

        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_ETA_DISPLAYED,
            paramsMap
        )
    }

    override fun onOfferExpiredPopupAppears(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long,
        popupMessage: String
    ) {
        val paramsMap = buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        paramsMap[KEY_POPUP_MESSAGE] = popupMessage
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_EXPIRED_POPUP_APPEARS, paramsMap)
    }

    override fun onOfferCanceled(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long
    ) {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_CANCELED,
            buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        )
    }

    /**
     * Sends only a snapshot of the base properties.
     */
    override fun onOfferPushAppears() {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_PUSH_APPEARS,
            offerParams.copyWithoutKeys()
        )
    }

    /**
     * Adds the displayed ETA and the auto-accept flag, but not the clicked and clicked-in-time
     * flags that buildEventParams would add.
     */
    override fun onAcceptButtonClicked(
        isAutoAccept: Boolean,
        displayedETA: Long
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)
        paramsMap[KEY_DRIVER_DISPLAYED_ETA] = displayedETA
        paramsMap[KEY_IS_AUTO_ACCEPTED_OFFER] = isAutoAccept
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_ACCEPT_BUTTON_CLICKED, paramsMap)
    }

    /**
     * Base properties plus the willArrivedAt string exactly as passed.
     */
    override fun onAcceptSendAttempt(willArrivedAt: String) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)
        paramsMap[KEY_WILL_ARRIVED_AT] = willArrivedAt
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_ACCEPT_SEND_ATTEMPT,
            paramsMap
        )
    }

    override fun onEtaReceived() {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_ETA_RECEIVED,
            offerParams.copyWithoutKeys()
        )
    }

    /**
     * Only the displayed ETA is added on top of the base properties.
     */
    override fun onRejectButtonClicked(displayedETA: Long) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)
        paramsMap[KEY_DRIVER_DISPLAYED_ETA] = displayedETA
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_REJECT_BUTTON_CLICKED, paramsMap)
    }

    /**
     * Same fields as onAcceptButtonClicked, under the confirmed event name.
     */
    override fun onOfferConfirmed(
        isAutoAccept: Boolean,
        displayedETA: Long
    ) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)
        paramsMap[KEY_DRIVER_DISPLAYED_ETA] = displayedETA
        paramsMap[KEY_IS_AUTO_ACCEPTED_OFFER] = isAutoAccept
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_OFFER_CONFIRMED, paramsMap)
    }

    /**
     * The failure reason code is stored as the raw Int under reason.
     */
    override fun onAcceptSendFailed(reason: Int) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)
        paramsMap[KEY_REASON] = reason
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_ACCEPT_SEND_FAILED,
            paramsMap
        )
    }

    override fun onAcceptSendSuccess() {
        analyticsManager.trackEventWithProperties(
            EVENT_NAME_OFFER_SCREEN_ACCEPT_SEND_SUCCESS,
            offerParams.copyWithoutKeys()
        )
    }

    /**
     * Entry point for each offer: resets and refills the base properties, then fires the delivered
     * event only for an offer id different from the previous one.
     */
    override fun onOrderOffer(
        order: Order,
        isADR: Boolean,
        isPubnub: Boolean,
        isBackground: Boolean,
        isScreenLocked: Boolean
    ) {
        // Clearing first drops keys from the previous offer, including any added through putParam,
        // so they never leak into this offer's events.
        offerParams.clear()

        // Arguments are positional and several neighbours share a type (etaSeconds and etaMinutes,
        // isBackground and isScreenLocked), so their order must match fillOfferParams exactly or
        // values swap silently. Missing stop-point info reports 0 deviation and 0 count, a null
        // commission text becomes empty, and scheduledAt is formatted with the pattern shown.
        fillOfferParams(
            isPubnub,
            order.id,
            order.offerId,
            isADR,
            order.acceptButtonText,
            order.divisionName,
            order.distanceToPickup,
            order.etaSecondsFormat,
            order.etaMinutesFormat,
            order.isFutureRide,
            order.offerDuration.toLong(),
            order.passengerComment,
            order.getPaymentTypeString(context),
            order.stopPointsInfo?.deviation ?: 0f,
            order.stopPointsInfo?.count ?: 0,
            isBackground,
            isScreenLocked,
            order.isBusiness,
            order.getOfferType(),
            Clock3.getStringFromDate(
                "yyyy-MM-dd'T'HH:mm:ssZ",
                order.scheduledAt
            ),
            order.hasPromisedPerk(),
            order.getCommissionText() ?: ""
        )

        // Only a change of offer id fires the delivered event; for offers arriving as 5, 5, 7 it
        // fires for 5 and 7, while the repeated 5 just refreshes the properties.
        if (order.offerId != lastOfferId) {
            lastOfferId = order.offerId
            trackOfferDelivered()
        }
    }

    /**
     * Adds or replaces a base property that every later event includes until the next onOrderOffer
     * clears the map; the value is non-null because the map rejects null.
     */
    override fun putParam(key: String, value: Any) {
        offerParams[key] = value
    }

    override fun onNetworkIssuePopupAppears(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long,
        popupMessage: String
    ) {
        val paramsMap = buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        paramsMap[KEY_POPUP_MESSAGE] = popupMessage
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_NETWORK_ISSUE_POPUP_APPEARS, paramsMap)
    }

    /**
     * Outcome properties plus the islocalTimeout flag under is_local_time_out.
     */
    override fun onTimeOut(
        islocalTimeout: Boolean,
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long
    ) {
        val paramsMap = buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        paramsMap[KEY_IS_LOCAL_TIME_OUT] = islocalTimeout
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_TIME_OUT, paramsMap)
    }

    override fun onOfferCanceledPopupAppears(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long,
        popupMessage: String
    ) {
        val paramsMap = buildEventParams(isAcceptBtnClicked, isAutoAccept, isAcceptClickedWithinTime, displayedETA)
        paramsMap[KEY_POPUP_MESSAGE] = popupMessage
        analyticsManager.trackEventWithProperties(EVENT_NAME_OFFER_SCREEN_CANCELED_POPUP_APPEARS, paramsMap)
    }

    /**
     * Builds the shared payload for outcome events: a fresh HashMap, which accepts null values,
     * holding the base properties plus whether accept was clicked, whether it was auto-accepted,
     * whether the click was within time, and the displayed ETA. Callers may add keys to the result
     * without touching offerParams.
     */
    private fun buildEventParams(
        isAcceptBtnClicked: Boolean,
        isAutoAccept: Boolean,
        isAcceptClickedWithinTime: Boolean,
        displayedETA: Long
    ): HashMap<String, Any?> {
        val paramsMap = HashMap<String, Any?>()
        paramsMap.putAll(offerParams)

        paramsMap[KEY_WAS_ACCEPT_CLICKED] = isAcceptBtnClicked
        paramsMap[KEY_IS_AUTO_ACCEPTED_OFFER] = isAutoAccept
        paramsMap[KEY_WAS_ACCEPT_CLICKED_WITH_IN_TIME] = isAcceptClickedWithinTime
        paramsMap[KEY_DRIVER_DISPLAYED_ETA] = displayedETA
        return paramsMap
    }

    /**
     * Returns a new ConcurrentHashMap with the given keys removed; every caller here passes no
     * keys, so the result is a full snapshot of offerParams.
     */
    fun <K, V> ConcurrentHashMap<K, V>.copyWithoutKeys(itemsToRemove: List<K> = emptyList()): ConcurrentHashMap<K, V> {
        val resultMap = ConcurrentHashMap(this)
        itemsToRemove.forEach { key -> resultMap.remove(key) }
        return resultMap
    }


    /**
     * Selected auto-accept distance, or null when auto-accept is off, systemSetting is null, or
     * autoAcceptDistances is null. A stored index of 5 with three distances reads position min(5,
     * 2) = 2.
     */
    private fun getAutoAcceptDistance(): Int? {
        val isAutoAcceptEnabled = driverSharedPref.isAutoAcceptEnabled()
        if (!isAutoAcceptEnabled) return null

        // The stored index is clamped to the last configured distance
        return DataManager.getInstance().systemSetting?.autoAcceptDistances?.run {
            get(min(driverSharedPref.getAutoAcceptDistanceIndex(), size - 1))
        }
    }

    /**
     * Auto-accept ride type as its eventPropName, or null when auto-accept is off. The stored
     * index is a position in AutoAcceptRideTypeFilter's declaration order, so reordering that enum
     * changes which name is reported.
     */
    private fun getAutoAcceptRideType(): String? {
        val isAutoAcceptEnabled = driverSharedPref.isAutoAcceptEnabled()
        if (!isAutoAcceptEnabled) return null

        return AutoAcceptRideTypeFilter.values()[driverSharedPref.getAutoAcceptRideTypeIndex()].eventPropName
    }


    /**
     * Event names are pipe-separated segments, and the KEY_ values are the property names actually
     * sent. Several differ from their constant names (passenger_note, is_future, scheduled_time,
     * is_perk_offer), so rename by value, not by constant.
     */
    private companion object {
        private const val EVENT_NAME_OFFER_DELIVERED = "dbx|offer|delivered"
        private const val EVENT_NAME_OFFER_SCREEN_TAKEN = "dbx|offer_screen|taken"
        private const val EVENT_NAME_OFFER_SCREEN_EXPIRED = "dbx|offer_screen|expired"
        private const val EVENT_NAME_OFFER_SCREEN_POPUP_APPEARS = "dbx|offer_screen|popup_appears"
        private const val EVENT_NAME_OFFER_SCREEN_DISMISSED_WITHOUT_POPUP = "dbx|offer_screen|dismissed_without_popup"
        private const val EVENT_NAME_OFFER_SCREEN_TAKEN_POPUP_APPEARS = "dbx|offer_screen|taken|popup_appears"
        private const val EVENT_NAME_OFFER_SCREEN_ETA_DISPLAYED = "dbx|offer_screen|eta_displayed"
        private const val EVENT_NAME_OFFER_SCREEN_EXPIRED_POPUP_APPEARS = "dbx|offer_screen|expired|popup_appears"
        private const val EVENT_NAME_OFFER_SCREEN_CANCELED = "dbx|offer_screen|canceled"
        private const val EVENT_NAME_OFFER_PUSH_APPEARS = "dbx|offer|push_appears"
        private const val EVENT_NAME_OFFER_SCREEN_ACCEPT_BUTTON_CLICKED = "dbx|offer_screen|accept|button_clicked"
        private const val EVENT_NAME_OFFER_SCREEN_ACCEPT_SEND_ATTEMPT = "dbx|offer_screen|accept|send_to_server|attempt"
        private const val EVENT_NAME_OFFER_SCREEN_ETA_RECEIVED = "dbx|offer_screen|eta_received"
        private const val EVENT_NAME_OFFER_SCREEN_REJECT_BUTTON_CLICKED = "dbx|offer_screen|reject|button_clicked"
        private const val EVENT_NAME_OFFER_SCREEN_OFFER_CONFIRMED = "dbx|offer_screen|offer_confirmed"
        private const val EVENT_NAME_OFFER_SCREEN_ACCEPT_SEND_FAILED = "dbx|offer_screen|accept|send_to_server|failed"
        private const val EVENT_NAME_OFFER_SCREEN_ACCEPT_SEND_SUCCESS = "dbx|offer_screen|accept|send_to_server|success"
        private const val EVENT_NAME_OFFER_SCREEN_NETWORK_ISSUE_POPUP_APPEARS = "dbx|offer_screen|network_issue|popup_appears"
        private const val EVENT_NAME_OFFER_SCREEN_TIME_OUT = "dbx|offer_screen|time_out"
        private const val EVENT_NAME_OFFER_SCREEN_CANCELED_POPUP_APPEARS = "dbx|offer_screen|canceled|popup_appears"
        private const val KEY_WAS_ACCEPT_CLICKED_WITH_IN_TIME = "was_accept_clicked_with_in_time"
        private const val KEY_WAS_ACCEPT_CLICKED = "was_accept_clicked"
        private const val KEY_IS_AUTO_ACCEPTED_OFFER = "is_auto_accepted_offer"
        private const val KEY_DRIVER_DISPLAYED_ETA = "driver_displayed_eta"
        private const val KEY_IS_PUBNUB = "is_pubnub"
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_OFFER_ID = "offer_id"
        private const val KEY_IS_ADR = "is_adr"
        private const val KEY_ACCEPT_BTN_STRING = "accept_button_string"
        private const val KEY_CLASS_NAME = "class_name"
        private const val KEY_DISTANCE_TO_PICKUP = "distance_to_pickup"
        private const val KEY_ETA_SECONDS = "eta_seconds"
        private const val KEY_ETA_MINUTES = "eta_minutes"
        private const val KEY_IS_FUTURE_RIDE = "is_future"
        private const val KEY_OFFER_DURATION = "offer_duration"
        private const val KEY_PASSENGER_COMMENT = "passenger_note"
        private const val KEY_PAYMENT_TYPE_STRING = "payment_type_string"
        private const val KEY_STOP_POINTS_DEVIATION = "stop_points_deviation"
        private const val KEY_STOP_POINTS_COUNT = "stop_points_count"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_GENERATED_ID = "generated_id"
        private const val KEY_BLOCKED_APP_NAME = "blocked_app_name"
        private const val KEY_ETA_SOURCE = "eta_source"
        private const val KEY_FROM_BACKGROUND = "from_background"
        private const val KEY_IS_LOCKED_SCREEN = "is_locked_screen"
        private const val KEY_IS_ACCEPT_BY_DEFAULT_ACTIVE = "is_accept_by_default_active"
        private const val KEY_AUTO_ACCEPT_ENABLED = "auto_accept_enabled"
        private const val KEY_DISTANCE_SELECTED = "distance_selected"
        private const val KEY_AUTO_ACCEPT_RIDE_TYPE_SELECTED = "auto_accept_ride_type"
        private const val KEY_IS_B2B = "is_b2b"
        private const val KEY_REASON = "reason"
        private const val KEY_ETA_REPLACED_BY_DISTANCE = "eta_replaced_by_distance"
        private const val KEY_IS_LOCAL_TIME_OUT = "is_local_time_out"
        private const val KEY_OFFER_TYPE = "offer_type"
        private const val KEY_SCHEDULED_AT = "scheduled_time"
        private const val KEY_POPUP_MESSAGE = "popup_message"
        private const val KEY_PRICE_SUBSTRING = "price_substring"
        private const val KEY_WILL_ARRIVED_AT = "will_arrived_at"
        private const val KEY_HAS_PROMISED_PERK = "is_perk_offer"
    }
}
