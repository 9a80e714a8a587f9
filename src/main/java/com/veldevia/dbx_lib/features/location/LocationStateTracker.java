package com.veldevia.dbx_lib.features.location;

import android.location.Location;

/**
 * Measures the distance driven on a ride from the fixes the location tracker accepts. Moves shorter
 * than the threshold are not counted (GPS jitter while standing); they add up until they pass it.
 * The ride status keeps the value (as driverSpeed) for the charging engine's driving distance.
 */
public class LocationStateTracker {

    private boolean monitoring;
    private int thresholdMeters;
    private Location anchor;
    private float distanceMeters;

    /**
     * Starts (or resumes) counting; a move counts once it is at least thresholdMeters long. The
     * distance counted so far is kept.
     */
    public synchronized void startMonitoring(int thresholdMeters) {
        this.thresholdMeters = Math.max(0, thresholdMeters);
        monitoring = true;
    }

    /**
     * Fed by the location tracker with every accepted fix.
     */
    public synchronized void onLocation(Location location) {
        if (!monitoring || location == null) {
            return;
        }
        if (anchor == null) {
            anchor = location;
            return;
        }
        float moved = anchor.distanceTo(location);
        if (moved >= thresholdMeters) {
            distanceMeters += moved;
            anchor = location;
        }
    }

    /**
     * The distance driven so far, in metres.
     */
    public synchronized float getDistance() {
        return distanceMeters;
    }

    /**
     * Stops counting; the distance is kept for the drop-off record.
     */
    public synchronized void stop() {
        monitoring = false;
        anchor = null;
    }

    /**
     * Forgets the distance of the ride.
     */
    public synchronized void clear() {
        stop();
        distanceMeters = 0f;
    }
}
