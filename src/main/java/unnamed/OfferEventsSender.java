package unnamed;

import com.veldevia.dbx_lib.model.Order;

/**
 * Reports the life of an offer: received, shown, answered (accept, reject, ignore), its outcome
 * from the server, and the accept request's own progress. Properties set are sent with the later
 * events of the same offer.
 */
public interface OfferEventsSender {
    /**
     * An offer reached the app.
     *
     * @param isUpcoming    whether it is an upcoming (second) order
     * @param fromPush      whether it came by push rather than by polling
     * @param appActive     whether the app was running
     * @param appForeground whether the app was in the foreground
     */
    void sendOfferShown(Order order, boolean isUpcoming, boolean fromPush, boolean appActive, boolean appForeground);

    /** The offer screen showed the offer. */
    void sendOfferShown();

    void setProperty(String name, Object value);

    void sendEtaDisplayed(boolean validEta, int etaMinutes, String etaSource);

    void sendEtaForAccept();

    void sendAcceptClicked(boolean autoAccepted, int etaMinutes);

    void sendRejectClicked(int etaMinutes);

    void sendOfferConfirmed(boolean autoAccepted, int etaMinutes);

    void sendOfferIgnored(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message);

    void sendOfferSlowNetwork(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message);

    void sendOfferTaken(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message);

    void sendOfferTakenStatus(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes);

    void sendOfferExpired(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes);

    void sendUpcomingOfferExpired(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes);

    /** @param byServer whether the server ended the offer, not the screen's own countdown */
    void sendOfferTimedOut(boolean byServer, boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes);

    void sendOfferCancelled(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes);

    void sendCancellationShown(boolean acceptClicked, boolean autoAccepted, boolean reactedInTime, int etaMinutes, String message);

    /** The accept request is sent, promising arrival at the time given. */
    void recordAcceptStart(String willArriveAt);

    void recordAcceptSuccess();

    void recordAcceptFailed(int httpCode);
}
