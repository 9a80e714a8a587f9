/*
 * Defines the offer event sink in two layers: abstract hooks that an implementation turns into
 * tracked events, and default wrappers that each forward to exactly one hook, so an implementation
 * only has to supply the hooks. Wrappers that take int minutes pass them on widened to long. The
 * popup wrappers and recordAcceptStart pass their text through String.valueOf, so a null reaches
 * the hook as the text "null". As trackEtaAnalytics shows, callers add properties first and then
 * call send().
 */
package unnamed;

import com.veldevia.dbx_lib.model.Order;

/**
 * Reports the life of an offer: received, shown, answered (accept, reject, ignore), its outcome
 * from the server, and the accept request's own progress (OfferAnalyticsTracker). Properties put
 * are sent with the later events of the same offer. The default members at the end are the names
 * the callers use; each sends the tracker's event of that name.
 */
public interface OfferEventsSender {
    /**
     * Gets the order and the delivery-context flags. It is reached through both
     * sendOfferShown(Order, ...) and sendOfferEvent, which do the same thing.
     */
    void onOrderOffer(Order order, boolean isADR, boolean isPubnub, boolean isBackground, boolean isScreenLocked);

    /**
     * Raw put with no null check. setProperty and addProperty are the entry points that drop nulls
     * before calling it.
     */
    void putParam(String key, Object value);

    void onOfferPopupAppears();

    void onOfferPushAppears();

    /**
     * isReplaced receives sendEtaDisplayed's validEta flag, which the view-model extensions
     * compute with shouldShowEta.
     */
    void onEtaDisplayed(boolean isReplaced, long displayedETA, String etaSource);

    void onEtaReceived();

    void onAcceptButtonClicked(boolean isAutoAccept, long displayedETA);

    void onRejectButtonClicked(long displayedETA);

    void onOfferConfirmed(boolean isAutoAccept, long displayedETA);

    /**
     * All the outcome hooks share these four flags in this order. The popup variants add the popup
     * text as a fifth argument.
     */
    void onOfferDismissedWithoutPopup(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA);

    void onNetworkIssuePopupAppears(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA, String popupMessage);

    void onOfferTakenPopupAppears(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA, String popupMessage);

    void onOfferTaken(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA);

    void onOfferExpired(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA);

    void onOfferExpiredPopupAppears(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA, String popupMessage);

    /**
     * islocalTimeout comes first, ahead of the shared outcome flags.
     */
    void onTimeOut(boolean islocalTimeout, boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA);

    void onOfferCanceled(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA);

    void onOfferCanceledPopupAppears(boolean isAcceptBtnClicked, boolean isAutoAccept, boolean isAcceptClickedWithinTime, long displayedETA, String popupMessage);

    /**
     * When the call comes through recordAcceptStart, the value has already passed through
     * String.valueOf.
     */
    void onAcceptSendAttempt(String willArrivedAt);

    void onAcceptSendSuccess();

    /**
     * reason carries the code given to recordAcceptFailed, unchanged.
     */
    void onAcceptSendFailed(int reason);

    default void sendOfferShown(Order order, boolean isADR, boolean isPubnub, boolean isBackground, boolean isScreenLocked) {
        onOrderOffer(order, isADR, isPubnub, isBackground, isScreenLocked);
    }

    /**
     * Same body as the Order overload of sendOfferShown, so either name reaches the same hook.
     */
    default void sendOfferEvent(Order order, boolean isADR, boolean isPubnub, boolean isBackground, boolean isScreenLocked) {
        onOrderOffer(order, isADR, isPubnub, isBackground, isScreenLocked);
    }

    /**
     * This no-argument overload reports the popup form of the offer. notifyOfferShown reports the
     * push form.
     */
    default void sendOfferShown() {
        onOfferPopupAppears();
    }

    default void notifyOfferShown() {
        onOfferPushAppears();
    }

    /** A null value is not kept (the tracker's properties hold no nulls). */
    default void setProperty(String name, Object value) {
        if (value != null) {
            putParam(name, value);
        }
    }

    /**
     * etaMinutes is widened from int to long for displayedETA. For example, 7 reaches the hook as
     * 7L. validEta becomes the hook's isReplaced argument.
     */
    default void sendEtaDisplayed(boolean validEta, int etaMinutes, String etaSource) {
        onEtaDisplayed(validEta, etaMinutes, etaSource);
    }

    default void sendEtaReceived() {
        onEtaReceived();
    }

    /**
     * sendAcceptClicked has the same body and routes to the same hook.
     */
    default void sendOfferAccepted(boolean autoAccepted, int etaMinutes) {
        onAcceptButtonClicked(autoAccepted, etaMinutes);
    }

    default void sendOfferRejected(int etaMinutes) {
        onRejectButtonClicked(etaMinutes);
    }

    /** A property sent with the offer's later events (setProperty). */
    default void addProperty(String name, Object value) {
        setProperty(name, value);
    }

    /** The ETA facts put so far go out with the ETA-received event. */
    default void send() {
        onEtaReceived();
    }

    /**
     * A third route to onEtaReceived, alongside sendEtaReceived and send.
     */
    default void sendEtaForAccept() {
        onEtaReceived();
    }

    default void sendAcceptClicked(boolean autoAccepted, int etaMinutes) {
        onAcceptButtonClicked(autoAccepted, etaMinutes);
    }

    default void sendRejectClicked(int etaMinutes) {
        onRejectButtonClicked(etaMinutes);
    }

    default void sendOfferConfirmed(boolean autoAccepted, int etaMinutes) {
        onOfferConfirmed(autoAccepted, etaMinutes);
    }

    /**
     * message is accepted but not passed on, because the dismissed-without-popup hook has no text
     * parameter.
     */
    default void sendOfferIgnored(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message) {
        onOfferDismissedWithoutPopup(acceptClicked, autoAccepted, reactedInTime, etaMinutes);
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than handing null to the
     * hook.
     */
    default void sendOfferSlowNetwork(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message) {
        onNetworkIssuePopupAppears(acceptClicked, autoAccepted, reactedInTime, etaMinutes, String.valueOf(message));
    }

    default void sendOfferTaken(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message) {
        onOfferTakenPopupAppears(acceptClicked, autoAccepted, reactedInTime, etaMinutes, String.valueOf(message));
    }

    /**
     * Unlike sendOfferTaken, this reports the taken status itself and carries no popup text.
     */
    default void sendOfferTakenStatus(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes) {
        onOfferTaken(acceptClicked, autoAccepted, reactedInTime, etaMinutes);
    }

    default void sendOfferExpired(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes) {
        onOfferExpired(acceptClicked, autoAccepted, reactedInTime, etaMinutes);
    }

    /**
     * Uses the same hook as sendOfferExpired, so upcoming and regular expiries look the same at
     * the hook.
     */
    default void sendUpcomingOfferExpired(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes) {
        onOfferExpired(acceptClicked, autoAccepted, reactedInTime, etaMinutes);
    }

    /** @param localTimeout true for the screen's own timeout, false when the system rejected the offer */
    default void sendOfferTimedOut(boolean localTimeout, boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes) {
        onTimeOut(localTimeout, acceptClicked, autoAccepted, reactedInTime, etaMinutes);
    }

    default void sendOfferCancelled(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes) {
        onOfferCanceled(acceptClicked, autoAccepted, reactedInTime, etaMinutes);
    }

    default void sendCancellationShown(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message) {
        onOfferCanceledPopupAppears(acceptClicked, autoAccepted, reactedInTime, etaMinutes, String.valueOf(message));
    }

    /**
     * String.valueOf makes a null arrival time reach the hook as "null".
     */
    default void recordAcceptStart(String willArriveAt) {
        onAcceptSendAttempt(String.valueOf(willArriveAt));
    }

    default void recordAcceptSuccess() {
        onAcceptSendSuccess();
    }

    /**
     * httpCode is passed unchanged as the hook's reason.
     */
    default void recordAcceptFailed(int httpCode) {
        onAcceptSendFailed(httpCode);
    }
}
