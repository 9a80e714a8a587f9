package unnamed

import com.veldevia.dbx_lib.model.Order

/**
 * [OfferEventsSender] through the app's analytics: each event of an offer's life goes out with the
 * properties set for the offer so far (setProperty) and its own. The event names are the app's
 * offer-screen events (as the parked OfferAnalyticsTracker names them).
 */
class OfferEventsReporter(private val analyticsManager: AnalyticsTracker) : OfferEventsSender {

    private val offerProperties = HashMap<String, Any>()

    private fun send(event: String, vararg properties: Pair<String, Any?>) {
        val map = HashMap<String, Any>(offerProperties)
        for ((key, value) in properties) {
            if (value != null) map[key] = value
        }
        analyticsManager.trackEventWithProperties(event, map)
    }

    private fun reaction(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int) = arrayOf(
        KEY_WAS_ACCEPT_CLICKED to acceptClicked,
        KEY_IS_AUTO_ACCEPTED_OFFER to autoAccepted,
        KEY_WAS_ACCEPT_CLICKED_WITH_IN_TIME to reactedInTime,
        KEY_DRIVER_DISPLAYED_ETA to etaMinutes
    )

    /** A new offer starts a new set of properties. */
    override fun sendOfferShown(order: Order, isUpcoming: Boolean, fromPush: Boolean, appActive: Boolean, appForeground: Boolean) {
        offerProperties.clear()
        offerProperties[KEY_ORDER_ID] = order.id
        offerProperties[KEY_OFFER_ID] = order.offerId
        send(
            EVENT_OFFER_DELIVERED,
            "is_upcoming" to isUpcoming, KEY_IS_PUBNUB to fromPush,
            "is_app_active" to appActive, "is_app_foreground" to appForeground
        )
        if (fromPush) send(EVENT_OFFER_PUSH_APPEARS)
    }

    override fun sendOfferShown() = send(EVENT_OFFER_SCREEN_POPUP_APPEARS)

    override fun setProperty(name: String, value: Any?) {
        if (value == null) offerProperties.remove(name) else offerProperties[name] = value
    }

    override fun sendEtaDisplayed(validEta: Boolean, etaMinutes: Int, etaSource: String?) =
        send(EVENT_OFFER_SCREEN_ETA_DISPLAYED, "is_valid_eta" to validEta, KEY_DRIVER_DISPLAYED_ETA to etaMinutes, "eta_source" to etaSource)

    override fun sendEtaForAccept() = send(EVENT_OFFER_SCREEN_ETA_RECEIVED)

    override fun sendAcceptClicked(autoAccepted: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_ACCEPT_BUTTON_CLICKED, KEY_IS_AUTO_ACCEPTED_OFFER to autoAccepted, KEY_DRIVER_DISPLAYED_ETA to etaMinutes)

    override fun sendRejectClicked(etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_REJECT_BUTTON_CLICKED, KEY_DRIVER_DISPLAYED_ETA to etaMinutes)

    override fun sendOfferConfirmed(autoAccepted: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_OFFER_CONFIRMED, KEY_IS_AUTO_ACCEPTED_OFFER to autoAccepted, KEY_DRIVER_DISPLAYED_ETA to etaMinutes)

    override fun sendOfferIgnored(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int, message: String?) =
        send(EVENT_OFFER_SCREEN_DISMISSED_WITHOUT_POPUP, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes), KEY_MESSAGE to message)

    override fun sendOfferSlowNetwork(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int, message: String?) =
        send(EVENT_OFFER_SCREEN_NETWORK_ISSUE_POPUP_APPEARS, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes), KEY_MESSAGE to message)

    override fun sendOfferTaken(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int, message: String?) =
        send(EVENT_OFFER_SCREEN_TAKEN_POPUP_APPEARS, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes), KEY_MESSAGE to message)

    override fun sendOfferTakenStatus(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_TAKEN, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes))

    override fun sendOfferExpired(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_EXPIRED, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes))

    override fun sendUpcomingOfferExpired(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_EXPIRED_POPUP_APPEARS, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes), "is_upcoming" to true)

    override fun sendOfferTimedOut(byServer: Boolean, acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_TIME_OUT, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes), "by_server" to byServer)

    override fun sendOfferCancelled(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int) =
        send(EVENT_OFFER_SCREEN_CANCELED, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes))

    override fun sendCancellationShown(acceptClicked: Boolean, autoAccepted: Boolean, reactedInTime: Boolean, etaMinutes: Int, message: String?) =
        send(EVENT_OFFER_SCREEN_CANCELED_POPUP_APPEARS, *reaction(acceptClicked, autoAccepted, reactedInTime, etaMinutes), KEY_MESSAGE to message)

    override fun recordAcceptStart(willArriveAt: String?) =
        send(EVENT_OFFER_SCREEN_ACCEPT_SEND_ATTEMPT, "will_arrive_at" to willArriveAt)

    override fun recordAcceptSuccess() = send(EVENT_OFFER_SCREEN_ACCEPT_SEND_SUCCESS)

    override fun recordAcceptFailed(httpCode: Int) = send(EVENT_OFFER_SCREEN_ACCEPT_SEND_FAILED, "reason" to httpCode)

    companion object {
        private const val EVENT_OFFER_DELIVERED = "dbx|offer|delivered"
        private const val EVENT_OFFER_PUSH_APPEARS = "dbx|offer|push_appears"
        private const val EVENT_OFFER_SCREEN_TAKEN = "dbx|offer_screen|taken"
        private const val EVENT_OFFER_SCREEN_EXPIRED = "dbx|offer_screen|expired"
        private const val EVENT_OFFER_SCREEN_POPUP_APPEARS = "dbx|offer_screen|popup_appears"
        private const val EVENT_OFFER_SCREEN_DISMISSED_WITHOUT_POPUP = "dbx/offer_screen/dismissed_without_popup"
        private const val EVENT_OFFER_SCREEN_TAKEN_POPUP_APPEARS = "dbx|offer_screen|taken|popup_appears"
        private const val EVENT_OFFER_SCREEN_ETA_DISPLAYED = "dbx|offer_screen|eta_displayed"
        private const val EVENT_OFFER_SCREEN_EXPIRED_POPUP_APPEARS = "dbx|offer_screen|expired|popup_appears"
        private const val EVENT_OFFER_SCREEN_CANCELED = "dbx|offer_screen|canceled"
        private const val EVENT_OFFER_SCREEN_ACCEPT_BUTTON_CLICKED = "dbx|offer_screen|accept|button_clicked"
        private const val EVENT_OFFER_SCREEN_ACCEPT_SEND_ATTEMPT = "dbx|offer_screen|accept|send_to_server|attempt"
        private const val EVENT_OFFER_SCREEN_ETA_RECEIVED = "dbx|offer_screen|eta_received"
        private const val EVENT_OFFER_SCREEN_REJECT_BUTTON_CLICKED = "dbx|offer_screen|reject|button_clicked"
        private const val EVENT_OFFER_SCREEN_OFFER_CONFIRMED = "dbx|offer_screen|offer_confirmed"
        private const val EVENT_OFFER_SCREEN_ACCEPT_SEND_FAILED = "dbx|offer_screen|accept|send_to_server|failed"
        private const val EVENT_OFFER_SCREEN_ACCEPT_SEND_SUCCESS = "dbx|offer_screen|accept|send_to_server|success"
        private const val EVENT_OFFER_SCREEN_NETWORK_ISSUE_POPUP_APPEARS = "dbx|offer_screen|network_issue|popup_appears"
        private const val EVENT_OFFER_SCREEN_TIME_OUT = "dbx|offer_screen|time_out"
        private const val EVENT_OFFER_SCREEN_CANCELED_POPUP_APPEARS = "dbx|offer_screen|canceled|popup_appears"
        private const val KEY_WAS_ACCEPT_CLICKED_WITH_IN_TIME = "was_accept_clicked_with_in_time"
        private const val KEY_WAS_ACCEPT_CLICKED = "was_accept_clicked"
        private const val KEY_IS_AUTO_ACCEPTED_OFFER = "is_auto_accepted_offer"
        private const val KEY_DRIVER_DISPLAYED_ETA = "driver_displayed_eta"
        private const val KEY_IS_PUBNUB = "is_pubnub"
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_OFFER_ID = "offer_id"
        private const val KEY_MESSAGE = "message"
    }
}
