package unnamed;

import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.Order;

/**
 * What the screens ask of the bound rides service (RidesService): driver status, the ride's steps,
 * offers, stops, messages, breaks and the no-show actions.
 */
public interface QueueActionHandler {

    /** The application context of the service. */
    android.content.Context getApplicationContext();

    void startDriving(RecalculateType recalculateType);

    void setDriverFree();

    void setDriverBusy();

    void onTripAccepted();

    void onTripRejected();

    void onArrivedAtPickup();

    void onArrivedAtStop(int stopId, String stopName);

    void onPassengerPickedUp(int orderId);

    void onPassengerDroppedOff(int orderId);

    void onRideEnded();

    /** The driver confirmed the passenger is on board. */
    void notifyOnBoard();

    void onRideDismissed();

    void onOrderCleared();

    /** The Compose offer screen closed its regular offer unanswered (its close button or countdown): declined. */
    void closeOffer();

    void acceptStreetHail();

    void cancelStreetHail();

    void onTripEnded();

    void setOrderPrice(double price);

    double getOrderPrice();

    void onOrderAcknowledged();

    void onOfferAnswered(int orderId, boolean accepted);

    void onEndRideAcknowledged();

    void setBusyStatus(boolean isBusy, boolean isInRide);

    void requestBreak(int duration, int delayInMinutes);

    void cancelBreak(int breakId);

    void setDriverMessageReadAndDismissed(int messageId);

    void setDriverMessageRead(int messageId);

    void clearDriverMessage();

    void onPaymentUpdated(double tollFees, Order order);

    State getOrderState();

    ChargingEngine getChargingEngine();

    void acceptFutureOrderChange(int orderID);

    void rejectFutureOrderChange(int orderID, FutureOrderChangeCallback callback);

    void onPingClicked(int orderId, DriverActionCallback callback);

    void onCancelButtonClicked(int orderId, DriverActionCallback callback);

    void resendUiEvent(boolean showComplete);

    void pingAll();

    void onStopCompleted(DriverStop stop);

    /** The driver completed the current order's stop at this position (its stops list). */
    void completeStop(int position);

    /** The driver selected the stop (position in the list, and its id) to drive to. */
    void selectStop(int position, int stopId);

    void onAddStop(DriverStop stop);

    void onCancelStop();

    void onTripCanceled();

    void onDriverStopped();

    void triggerRideUpdate();

    void onDriverBreak();

    void onPriceUpdated(double price);

    void onFareChanged(double fare);

    void onDistanceUpdated(double distanceInMeters);

    void startDrivingFromMultiPickup(int orderId);

    /** The drive action of the ride with this id in the trip's ride controls: it is dispatched from the pickup. */
    void handleRideAction(int rideId);

    // What the main screen asks of the service: its dialogs' retry/reload/cancel, and its state
    // once bound.

    /** After a connection error: poll the orders again now. */
    void retryConnection();

    /** Drops the queued order events and the trip state. */
    void resetState();

    /** Fetches the current order from the server again. */
    void reloadState();

    /** Cancels the ride (trip) with this id at the server. */
    void cancelRide(int tripId);

    /** Re-sends the current ride state to the screens. */
    void refreshService();

    /** Whether the screen bound to the service shows an active trip. */
    void setActiveTrip(boolean activeTrip);

    /** Clears the current order so the driver is back at idle. */
    void resetRide();

    /** The driver asked the passenger to pay the amount by credit card (waits for approval). */
    void requestCreditCardPayment(double amount, Order order);

    /** The ride is paid by the card on file, automatically. */
    void payByCreditCard(double amount);

    void payByCash(double amount);

    /** The ride is paid by voucher (charged to the account). */
    void payByVoucher(double amount);

    /** The credit card request the passenger has not approved yet is cancelled. */
    void cancelPayment();

    /** The end of the ride was called off (payment or proof of delivery cancelled); the ride goes on. */
    void cancelEndRide();
}
