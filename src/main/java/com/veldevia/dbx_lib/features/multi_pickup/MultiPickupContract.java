package com.veldevia.dbx_lib.features.multi_pickup;

import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripSummary;

import java.util.Date;
import java.util.List;

import unnamed.MultiPickupListView;
import unnamed.PickupInfo;

/**
 * The multi pickup screen and its presenter.
 */
public interface MultiPickupContract {

    // What the multi pickup screen asks of its presenter (MultiPickupPresenter).

    /** The list view the presenter fills; must be set before the other calls. */
    void setListView(MultiPickupListView listView);

    /** Builds the passenger list and starts the wait countdown. */
    void start();

    /** The screen is back in front. */
    void resume();

    /** The screen goes away: the views are let go. */
    void detach();

    /** Asks the screen to reload the rides. */
    void refresh();

    /** Whether the presenter can take requests. */
    boolean isAvailable();

    /** The pickup stations changed; station 0 is the current pickup point. */
    void updateStations(List<PickupInfo> stations);

    /** The address of the current pickup station. */
    void updateAddress(List<PickupInfo> stations);

    void updateTrip(Trip trip);

    /**
     * The pickup deadline: waitingTime plus waitingMinutes. A forced deadline shows no countdown
     * unless the ride is shared or scheduled; an inactive one stops the countdown.
     */
    void updateWaitingTime(Date waitingTime, int waitingMinutes, boolean forced, boolean active);

    void hideRoutes();

    /** The ride in the row at index was picked up. */
    void onRidePickedUp(int index);

    void onItemClicked(int adapterIndex);

    void onItemSelected(int position);

    void onItemMoved(int from, int to);

    void onItemStatusChanged(int position, int status);

    /**
     * What the presenter asks of the multi pickup screen (MultiPickupActivity).
     */
    interface MultiPickupView {

        /** The riders to pick up and the pickup window; an empty list keeps the current stops. */
        void showStops(List<PickupInfo> riders,
                       int numOfRiders,
                       Date startOfPickup,
                       int pickupDuration,
                       int waitAfterPing,
                       boolean isWaitAtDepot,
                       boolean shouldAllowedStartDrive,
                       boolean status);

        /** The route must be recalculated; the screen closes and hands the request back. */
        void showRecalculate(RecalculateType type, int ridersCount, boolean isOnboardRiders);

        void onRideBoarded(int numOfBoardedRiders);

        void showCapacity(int capacity);

        void refreshRides();

        void showRidesRemaining();

        /** The trip is over with nobody on board: the driver goes back to free. */
        void switchToFree();

        void showSummary(TripSummary tripSummary);

        void onTripSelected(int pos);

        /** The driver starts the drive to the drop-offs with the riders on board. */
        void onStartDriving();
    }
}
