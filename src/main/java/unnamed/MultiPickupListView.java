package unnamed;

import com.veldevia.dbx_lib.model.RideUser;

import java.util.List;

/**
 * The passenger list, stations bar and footer of the multi-pickup screen (MultiPickupFragment), as
 * its presenter drives them. The passenger calls hand over the whole row list with the range that
 * changed in it. The presenter's names for the same calls lead to the screen's own below.
 */
public interface MultiPickupListView {

    void addPassengers(List<PassengerItem> passengersList, int position, int itemsCount);

    void removePassengers(List<PassengerItem> passengersList, int position, int itemsCount);

    void movePassengers(List<PassengerItem> passengersList, int from, int to);

    void changePassengers(List<PassengerItem> passengersList, int position, int itemsCount);

    /** The footer countdown: the string formatted with arg (the remaining time), shown over animationDuration. */
    void showTimerMessage(int buttonStringResourceId, String arg, long animationDuration);

    /** The start button with its text, shown over animationDuration. */
    void showButtonText(int buttonStringResourceId, long animationDuration);

    void showLoading();

    void hideFooter();

    /** The details of the ride's passenger. */
    void showPassengerInfo(RideUser user, int rideId);

    /** The stations bar; animated on its first display. */
    void updateStations(List<StationItem> items, boolean isFirstTime);

    void setStopRides(List<PickupInfo> stopRides);

    void setActionBarTitle(String title);

    void scheduleToolTips();

    void showScrubWarning();

    void restartApp();

    void onActivityResultReceived(Integer requestCode);

    void onEnterForeground();

    void onEnterBackground();

    /** Passengers are still awaited: the footer shows the wait. */
    void showWaitingState();

    /** Nobody is awaited: the footer shows no wait. */
    void showDefaultState();

    /** The ride may start now. */
    void showReadyIndicator();

    void hideReadyIndicator();

    /** The stops of the route are no longer shown. */
    void clearRoutes();

    default void notifyItemMoved(List<PassengerItem> items, int from, int to) {
        movePassengers(items, from, to);
    }

    default void notifyItemsChanged(List<PassengerItem> items, int position, int count) {
        changePassengers(items, position, count);
    }

    default void notifyItemsRemoved(List<PassengerItem> items, int position, int count) {
        removePassengers(items, position, count);
    }

    default void notifyItemsInserted(List<PassengerItem> items, int position, int count) {
        addPassengers(items, position, count);
    }

    /** The pickup address, as the screen's title. */
    default void showAddress(String address) {
        setActionBarTitle(address);
    }

    default void showSegments(List<StationItem> segments, boolean animate) {
        updateStations(segments, animate);
    }

    /** Called after showSegments: the stations bar's tool tip. */
    default void onSegmentsUpdated() {
        scheduleToolTips();
    }

    /** The trip is not active: no countdown and no start. */
    default void showInactive() {
        hideFooter();
    }

    /** The pickup stations, kept with the screen's state. */
    default void showStations(List<PickupInfo> stations) {
        setStopRides(stations);
    }

    default void openRideDetails(RideUser user, int rideId) {
        showPassengerInfo(user, rideId);
    }

    /** The footer countdown: textRes formatted with the remaining time, shown over animationMs. */
    default void showWaitButton(int textRes, String countdown, long animationMs) {
        showTimerMessage(textRes, countdown, animationMs);
    }

    /** The start button with textRes, shown over animationMs. */
    default void showReadyButton(int textRes, long animationMs) {
        showButtonText(textRes, animationMs);
    }
}
