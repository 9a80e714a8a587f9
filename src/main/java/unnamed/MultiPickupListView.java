package unnamed;

import com.veldevia.dbx_lib.model.RideUser;

import java.util.List;

/**
 * The passenger list, stations bar and footer of the multi-pickup screen, as its presenter drives
 * them. The notify calls hand over the whole row list with the range that changed in it.
 */
public interface MultiPickupListView {

    void notifyItemMoved(List<PassengerItem> items, int from, int to);

    void notifyItemsChanged(List<PassengerItem> items, int position, int count);

    void notifyItemsRemoved(List<PassengerItem> items, int position, int count);

    void notifyItemsInserted(List<PassengerItem> items, int position, int count);

    /** Passengers are still awaited: the footer shows the wait. */
    void showWaitingState();

    void showDefaultState();

    /** The ready-to-drive indicator. */
    void showReadyIndicator();

    void hideReadyIndicator();

    /** The pickup address shown over the list. */
    void showAddress(String address);

    /** The stations bar; animate on its first display. */
    void showSegments(List<StationItem> segments, boolean animate);

    /** Called after showSegments. */
    void onSegmentsUpdated();

    void clearRoutes();

    /** The trip is not active: no countdown and no start. */
    void showInactive();

    void showStations(List<PickupInfo> stations);

    /** The details of the ride's passenger. */
    void openRideDetails(RideUser user, int rideId);

    /** The footer countdown: textRes formatted with the remaining time, shown over animationMs. */
    void showWaitButton(int textRes, String countdown, long animationMs);

    /** The start button with textRes, shown over animationMs. */
    void showReadyButton(int textRes, long animationMs);
}
