package com.veldevia.dbx_lib.features.location;

import android.location.Location;

/**
 * Follows the driver's movement while a ride is driven: the speed from the fixes the location
 * tracker accepts. Moves shorter than the threshold count as standing still (GPS jitter).
 */
public class LocationStateTracker {

    private boolean monitoring;
    private int thresholdMeters;
    private Location anchor;
    private float speed;

    /**
     * Starts following the fixes; a move counts once it is at least thresholdMeters long.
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
            if (location.hasSpeed()) {
                speed = location.getSpeed();
            }
            return;
        }
        float distance = anchor.distanceTo(location);
        long elapsedMs = location.getTime() - anchor.getTime();
        if (distance < thresholdMeters) {
            // Standing still: once the jitter lasted a while without a real move, speed is 0.
            if (elapsedMs > 0 && distance / (elapsedMs / 1000f) < 0.5f) {
                speed = 0f;
            }
            return;
        }
        if (location.hasSpeed()) {
            speed = location.getSpeed();
        } else if (elapsedMs > 0) {
            speed = distance / (elapsedMs / 1000f);
        }
        anchor = location;
    }

    /**
     * The driver's last speed in metres per second; 0 before any move was seen.
     */
    public synchronized float getSpeed() {
        return speed;
    }

    /**
     * Stops following fixes; the last speed is kept for the drop-off record.
     */
    public synchronized void stop() {
        monitoring = false;
        anchor = null;
    }

    /**
     * Forgets everything measured for the ride.
     */
    public synchronized void clear() {
        stop();
        speed = 0f;
    }
}
