package com.veldevia.dbx_lib.features.multi_pickup;

import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.model.TripSummary;

import java.util.Date;
import java.util.List;

import unnamed.PickupInfo;

/**
 * The multi pickup screen and its presenter.
 */
public interface MultiPickupContract {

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
    }
}
