/*
 * Hosts the multi-pickup screen on top of the base trip activity. It builds its presenter through
 * the dependency container, forwards trip updates to it, and reports its outcome to the starting
 * screen as a result intent before finishing. The presenter calls back through the view methods to
 * update stations and waiting time, report boarded riders, set capacity, or end the screen with a
 * recalculate, summary or switch-to-free request. Reaching a checkpoint, a route or ride change,
 * or arrival at the depot also ends the screen with RESULT_OK. createStartIntent defines the
 * extras the screen is launched with.
 */
package com.veldevia.dbx_lib.features.multi_pickup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.fragments.PassengerBottomDialog.PassengerBottomDialogFragment;
import com.veldevia.dbx.android.ui.custom_view.SafeSpinnerProgress;
import com.veldevia.dbx_lib.features.recalculate.presentation.RecalculateType;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripCheckPoint;
import com.veldevia.dbx_lib.model.TripRide;
import com.veldevia.dbx_lib.model.TripRoute;
import com.veldevia.dbx_lib.model.TripStop;
import com.veldevia.dbx_lib.model.TripSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.BaseTripActivity;
import unnamed.DependencyDefinitions;
import unnamed.PickupInfo;
import org.koin.core.parameter.ParametersHolder;

public class MultiPickupActivity extends BaseTripActivity implements
        MultiPickupContract.MultiPickupView,
        PassengerBottomDialogFragment.Listener,
        SafeSpinnerProgress.LogListener {

    public MultiPickupPresenter presenter;
    public SafeSpinnerProgress progressSpinner;

    /**
     * The rider list is cast to ArrayList for putParcelableArrayListExtra, so callers must pass an
     * ArrayList; any other List type throws ClassCastException here.
     */
    public static Intent createStartIntent(Context context,
                                           List<PickupInfo> _riders,
                                           int num_of_riders,
                                           Date start_of_pickup,
                                           int pickup_duration,
                                           int wait_after_ping,
                                           int progress_time_out_duration,
                                           boolean isWaitAtDepot,
                                           boolean shouldAllowedStartDrive) {
        Intent out = new Intent(context, MultiPickupActivity.class);
        out.putParcelableArrayListExtra("LIST_OF_STOPS_RIDES", (ArrayList<? extends Parcelable>) _riders);
        // The num_of_riders argument is stored under TRIP_ID, which onStartDriving reads back with
        // a default of 0.
        out.putExtra("TRIP_ID", num_of_riders);
        out.putExtra("START_OF_PICKUP", start_of_pickup);
        out.putExtra("PICKUP_DURATION", pickup_duration);
        out.putExtra("WAIT_AFTER_PING_IN_SECONDS", wait_after_ping);
        out.putExtra("PROGRESS_TIME_OUT_DURATION", progress_time_out_duration);
        out.putExtra("IS_WAIT_AT_DEPOT", isWaitAtDepot);
        out.putExtra("SHOULD_ALLOWED_START_DRIVE", shouldAllowedStartDrive);
        return out;
    }

    @Override
    public void onCreateScreen(Bundle savedInstanceState) {

        super.onCreateScreen(savedInstanceState);

        this.setContentView(R.layout.activity_multi_pickup);

        this.setTopBarVisible(false);
        this.setBottomBarVisible(false);

        // Kept so showRecalculate can dismiss it; the spinner's log messages also arrive through
        // onLog.
        progressSpinner = (SafeSpinnerProgress) findViewById(R.id.multiPickupProgressStatRide);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("devlog", "devlog: intent: " + getIntent());
        if (presenter == null) {
            // Built only once, on the first resume. createFactory passes this activity as the sole
            // parameter the container uses to build the presenter.
            presenter = DependencyDefinitions.resolveLazy(this, MultiPickupPresenter.class, null, () -> createFactory()).getValue();
        }
        // The presenter hears about resumes only once the rides service is bound.
        if (this.rideService != null){
            presenter.resume();
        }
    }

    @Override
    public void onDestroy() {

        this.presenter.detach();
        super.onDestroy();
    }

    public final ParametersHolder createFactory() {

        ParametersHolder params = new ParametersHolder();
        params.add(this);
        return params;
    }

    @Override
    public void onTripUpdated(Trip trip) {
        super.onTripUpdated(trip);

        presenter.updateTrip(trip);
    }

    @Override
    public void onCheckPointReached(TripCheckPoint point, TripStop stop, TripRoute route, Trip trip) {
        // After the base handling, a checkpoint ends the screen with RESULT_OK and no extras.
        // onRouteChanged and onRideChanged do the same.
        super.onCheckPointReached(point, stop, route, trip);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRouteChanged(Trip trip, TripRoute route) {
        super.onRouteChanged(trip, route);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onArrivedAtDepot(Trip trip, TripCheckPoint point, TripStop stop) {
        // Unlike the other trip events, this one skips the base handling and returns SHOW_AT_DEPOT
        // set to true in the result.
        Intent showAtDepot = new Intent();
        showAtDepot.putExtra("SHOW_AT_DEPOT", true);

        setResult(RESULT_OK, showAtDepot);
        finish();
    }

    @Override
    public void onRideChanged(Trip trip, TripStop stop, TripRide ride, TripRoute route) {
        super.onRideChanged(trip, stop, ride, route);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * The trip's pickup schedule (its show_multi_pickup event) is this screen's stops: the riders at
     * each pickup and the pickup window.
     */
    @Override
    public void showPickupSchedule(List<PickupInfo> pickups, int tripId, Date defaultArrivingTime, int inTripWaitTime, int waitingTime, boolean sameWaitTime, boolean isManualDispatch, boolean isScheduled) {
        // Arguments are passed by position: inTripWaitTime arrives as pickup_duration,
        // sameWaitTime as _isWaitAtDepot, isManualDispatch as shouldAllowedStartDrive, and
        // isScheduled as status.
        showStops(pickups, tripId, defaultArrivingTime, inTripWaitTime, waitingTime, sameWaitTime, isManualDispatch, isScheduled);
    }

    @Override
    public void showStops(List<PickupInfo> _riders,
                   int num_of_riders,
                   Date start_of_pickup,
                   int pickup_duration,
                   int wait_after_ping,
                   boolean _isWaitAtDepot,
                   boolean shouldAllowedStartDrive,
                   boolean status) {

        // An empty rider list leaves the presenter's stations as they were, but the waiting time
        // is updated either way.
        if (_riders.size() > 0) {
            presenter.updateStations(_riders);
        }

        presenter.updateWaitingTime(start_of_pickup, pickup_duration, _isWaitAtDepot, status);
    }

    @Override
    public void showRecalculate(RecalculateType type, int ridersCount, boolean isOnboardRiders) {

        // The spinner is dismissed before finishing. The caller reads the recalculate type, rider
        // count and onboard flag from the result extras, with the flag under SHOW_CANCELLED_FLAG.
        progressSpinner.dismiss();
        Intent retVal = new Intent();
        retVal.putExtra("SHOW_RECALCULATE_FRAGMENT", true);
        retVal.putExtra("RECALCULATE_TYPE", type);
        retVal.putExtra("RIDERS_COUNT", ridersCount);
        retVal.putExtra("SHOW_CANCELLED_FLAG", isOnboardRiders);
        MultiPickupActivity.this.setResult(Activity.RESULT_OK, retVal);
        finish();
    }

    @Override
    public void onRideBoarded(int numOfBoardedRiders) {
        // The count of newly boarded riders goes straight to the rides service rather than through
        // the presenter.
        rideService.onPassengerPickedUp(numOfBoardedRiders);
    }

    @Override
    public void showCapacity(int capacity) {
        tripController.setCapacity(capacity);
    }

    @Override
    public void refreshRides() {
        rideService.resendUiEvent(true);
    }

    @Override
    public void showRidesRemaining() {
        tripController.showRidesRemaining();
    }

    @Override
    public void switchToFree() {
        Intent data = new Intent();
        // switchToFree and showSummary end the screen the same way, each with its own result flag;
        // the summary also carries the TripSummary.
        data.putExtra("SWITCH_TO_FREE", true);
        this.setResult(Activity.RESULT_OK, data);
        MultiPickupActivity.this.finish();
    }

    @Override
    public void showSummary(TripSummary tripSummary) {
        Intent data = new Intent();
        data.putExtra("SHOW_SUMMARY_SCREEN", true);
        data.putExtra("TRIP_SUMMARY", tripSummary);
        this.setResult(Activity.RESULT_OK, data);
        MultiPickupActivity.this.finish();
    }

    @Override
    public void onLog(String message) {
        // Any message the spinner logs only triggers a presenter refresh, and the text itself is
        // ignored.
        presenter.refresh();
    }

    @Override
    public void onStartDriving() {
        // The trip's id travels under TRIP_ID; the rides service dispatches the shuttle on it.
        rideService.startDrivingFromMultiPickup(getIntent().getIntExtra("TRIP_ID", 0));
    }

    @Override
    public void onTripSelected(int pos){

    }
}
