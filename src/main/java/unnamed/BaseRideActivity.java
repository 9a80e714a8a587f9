package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.activities.DrawerBaseActivity;
import com.veldevia.dbx.android.utils.AuthenticationUtils;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripRoute;

/**
 * Base of the main ride screen (DrawerBaseActivity → this → BaseMainActivity). Content is built in
 * onCreateActivity; dialog buttons, ride status, trip updates and notification intents reach the
 * subclass through the hooks below, and fall back to the base handling through super.
 */
public abstract class BaseRideActivity extends DrawerBaseActivity {

    /** True from onStop until the next onStart. */
    public boolean isInBackground = true;

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        isInBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isInBackground = true;
    }

    /**
     * Bound to the rides service again (each start binds it, each stop lets it go) during a trip, the screen takes
     * the trip's last event again: it took none while away.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        if (isActiveTrip()) {
            rideService.resendUiEvent(false);
        }
    }

    public boolean isInBackground() {
        return isInBackground;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    public boolean isPortraitMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public FragmentManager getActivityFragmentManager() {
        return getSupportFragmentManager();
    }

    /** Dropped once destroyed; state loss is allowed, as the screen may be stopped. */
    public void commitTransaction(FragmentTransaction transaction) {
        if (!destroyed) {
            transaction.commitAllowingStateLoss();
        }
    }

    public void trackEvent(String event) {
        analytics.trackSimpleEvent(event);
    }

    public void logout(AuthenticationUtils.LogoutReason reason) {
        AuthenticationUtils.logout(this, reason);
    }

    public Driver getDriver() {
        return getDataManager().getDriver();
    }

    public Trip getCurrentTrip() {
        return getTrip();
    }

    public RideStatus getCurrentRideStatus() {
        return getRideStatus();
    }

    // Trip updates from the trip UI receiver reach onTripUpdated.
    @Override
    public void setTrip(Trip trip) {
        super.setTrip(trip);
        onTripUpdated(trip);
    }

    public void onTripUpdated(Trip trip) {
    }

    // The ride screen handles every order status itself, after the base handling.
    @Override
    public void handleOrderStatusChange(RideStatus rideStatus) {
        super.handleOrderStatusChange(rideStatus);
        applyRideStatus(rideStatus);
    }

    public void applyRideStatus(RideStatus rideStatus) {
        if (rideStatus != null) {
            onRideStatusChanged(rideStatus);
        }
    }

    public void onRideStatusChanged(RideStatus rideStatus) {
    }

    @Override
    public void onDriverStatusRestored(RideStatus rideStatus) {
        restoreDriverStatus(rideStatus);
    }

    public void restoreDriverStatus(RideStatus rideStatus) {
    }

    // The result of a free/busy switch reaches the screen as onDriverStatusResult.
    @Override
    public void handleSwitchStatusResult(DriverStatus driverStatus, boolean requestedByDriver) {
        super.handleSwitchStatusResult(driverStatus, requestedByDriver);
        onDriverStatusResult(driverStatus, requestedByDriver);
    }

    public void onDriverStatusResult(DriverStatus driverStatus, boolean requestedByDriver) {
    }

    /** The idle state is free mode: no order, the free/busy switch in the action bar. */
    public void showIdleState() {
        switchToFreeMode();
    }

    // Ride-flow hooks of the main screen; the base has nothing to add to them.
    public void switchToFreeMode() {
    }

    public void onBusySelected() {
    }

    public void onBusyRequestFailed() {
    }

    public void onOfferIgnored() {
    }

    public void onWaitingFeeStarted() {
    }

    public void onOrderFinished() {
    }

    public void onOrderStructureChanged(boolean isRefresh) {
    }

    public void showDrivingToDropOff(Trip trip, TripRoute route) {
    }

    /** The trip's drive to its drop-off (its drive_to_drop_off event) is shown as the screen's drive to drop-off. */
    @Override
    public void showDropOffRoute(Trip trip, TripRoute route) {
        super.showDropOffRoute(trip, route);
        showDrivingToDropOff(trip, route);
    }

    public void transitionToBusy() {
        if (rideService != null) {
            rideService.setDriverBusy();
        }
    }

    @Override
    public void handleNotificationIntent(Intent intent) {
        handleOpenIntent(intent);
    }

    public void handleOpenIntent(Intent openIntent) {
        super.handleNotificationIntent(openIntent);
    }
}
