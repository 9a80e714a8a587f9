/*
 * Adds up the distance driven from local location broadcasts and keeps it in preferences, so a new
 * tracker can resume from the stored total. start restores the last saved point and total, sets
 * the accuracy filter and registers a receiver. Each accepted fix adds its straight-line distance
 * from the previous saved fix and is persisted at once. stop only unregisters the receiver, while
 * reset also clears the stored distance. The context is held weakly, so registering and
 * unregistering do nothing once it is gone.
 */
package com.veldevia.dbx_lib.features.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import java.lang.ref.WeakReference;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.IntentEnumHelper;
import unnamed.AppLogger;
import unnamed.PrefsHelper;

public class DrivingDistanceTracker {

    public final WeakReference<Context> contextRef;

    public DrivingDistanceTracker(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    // Reset tracker
    public void reset() {
        AppLogger.logTagged("Location", "clear prefs");
        // Stops listening before clearing, so a later location update does not write a distance
        // back into preferences.
        stop();
        PrefsHelper.clearDrivingDistance(contextRef.get());
    }

    // Driving distance in meters
    public float drivingDistance;
    public float getDrivingDistance() { return this.drivingDistance; }

    public int accuracyThreshold;
    public Location lastSavedLocation;
    /**
     * Accuracy is the fix's reported radius in meters, and a threshold of 0 accepts every fix.
     * With a threshold of 20, a fix reporting 15 passes and one reporting 25 is dropped.
     */
    public final boolean isAccurate(Location location) {
        float accuracy = location.getAccuracy();
        return accuracyThreshold == 0 || accuracy <= accuracyThreshold;
    }

    public static void handleLocation(DrivingDistanceTracker tracker, Location location) { tracker.onNewLocation(location); }

    /**
     * The first accepted fix with no saved point only becomes the baseline. Later fixes add their
     * distance from the previous saved fix, so fixes 100 m and then 50 m apart give 150. Rejected
     * fixes neither add distance nor move the baseline.
     */
    public final void onNewLocation(Location location) {
        if (!isAccurate(location)) return;

        if (lastSavedLocation != null)
            drivingDistance += lastSavedLocation.distanceTo(location);
        lastSavedLocation = location;

        AppLogger.logTaggedFormat("Location", "onDrivingNewLocation, mLastSavedLocation: {}, mDrivingDistanceMeter: {}", lastSavedLocation, drivingDistance);
        PrefsHelper.saveDrivingDistance(contextRef.get(), lastSavedLocation, drivingDistance);
    }

    public DrivingLocationReceiver receiver;

    public void registerReceiver() {
        if (receiver == null) {
            receiver = new DrivingLocationReceiver();
        }
        Context context = contextRef.get();
        if (context == null) return;

        LocalBroadcastManager.getInstance(context).registerReceiver(
                receiver,
                new IntentFilter("com.veldevia.driverbox.update.location"));
    }

    public void start(int accuracyThreshold) {
        // State is restored before registering, so the first broadcast is measured from the last
        // persisted point and filtered with the new threshold.
        this.lastSavedLocation = PrefsHelper.getLastDrivingLocation(contextRef.get());
        this.drivingDistance = PrefsHelper.getDrivingDistance(contextRef.get());
        AppLogger.logTaggedFormat("Location", "startDrivingDistanceMeter, mDrivingDistanceMeter {}", this.drivingDistance);
        this.accuracyThreshold = accuracyThreshold;
        registerReceiver();
    }

    public void stop() {
        AppLogger.logTaggedFormat("Location", "stopDrivingDistanceMeter, mDrivingDistanceMeter {}", this.drivingDistance);
        unregisterReceiver();
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            Context context = contextRef.get();
            // When the context is gone, nothing is unregistered and the receiver reference is
            // kept.
            if (context == null) return;

            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public class DrivingLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts on this action can carry other event types. Only location updates are
            // counted, and a missing Location extra is ignored.
            ILocationTracker.EventType eventType = (ILocationTracker.EventType) IntentEnumHelper.forType(ILocationTracker.EventType.class).fromIntent(intent);
            if (eventType != ILocationTracker.EventType.LocationUpdate)
                return;

            Location location = intent.getParcelableExtra("Location");
            if (location != null) {
                handleLocation(DrivingDistanceTracker.this, location);
            }
        }
    }
}
