package com.veldevia.dbx_lib.features.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.DriverNotifier;
import unnamed.LocationValidator;
import unnamed.RideDataStorageRepository;
import unnamed.RoadSnappingService;

/**
 * What every location tracker shares: the last fix, the fixes gathered since the last heartbeat,
 * whether tracking is enabled, and the "com.veldevia.driverbox.update.location" broadcast sent for
 * each accepted fix. Subclasses feed fixes in through updateLocation().
 */
public abstract class DefaultLocationTracker implements ILocationTracker {

    // Fixes older than this, or less accurate by this much, lose against a newer one.
    private static final long SIGNIFICANT_TIME_MS = 2 * 60 * 1000;
    private static final int SIGNIFICANT_ACCURACY_M = 200;
    // How many fixes road snapping is given.
    private static final int RECENT_LOCATIONS = 10;

    public final WeakReference<Context> contextRef;
    private final List<Location> locations = new ArrayList<>();
    private final List<Location> recentLocations = new ArrayList<>();
    private volatile Location lastLocation;
    private volatile boolean trackingEnabled = true;
    private final LocationStateTracker stateTracker = new LocationStateTracker();
    // Set by start(); null before.
    protected volatile RoadSnappingService roadSnapper;
    protected volatile SystemSettings systemSetting;
    protected volatile DriverNotifier driverNotifier;
    protected volatile RideDataStorageRepository rideDataStorage;
    protected volatile LocationValidator disruptionMonitor;

    public DefaultLocationTracker(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Stores the fix as the last location, adds it to those gathered for the heartbeat and
     * broadcasts it.
     */
    public void updateLocation(Location location) {
        LocationValidator monitor = disruptionMonitor;
        if (monitor != null) {
            // The monitor sees the raw fix; inside a disruption zone (or with a mock set) the
            // corrected one is kept.
            monitor.getLocationFlow().onNext(location);
            location = monitor.correctLocation(location);
        }
        lastLocation = location;
        synchronized (locations) {
            locations.add(location);
            recentLocations.add(location);
            if (recentLocations.size() > RECENT_LOCATIONS) {
                recentLocations.remove(0);
            }
        }
        stateTracker.onLocation(location);
        Context context = contextRef.get();
        if (context != null) {
            Intent intent = new Intent("com.veldevia.driverbox.update.location");
            intent.putExtra(EventType.class.getName(), EventType.LocationUpdate.name());
            intent.putExtra("Location", location);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * A fix handed in from outside the tracker (a mock position set by the driver).
     */
    public void onLocationReceived(Location location) {
        updateLocation(location);
    }

    @Override
    public void start(RoadSnappingService roadSnapper, SystemSettings systemSetting, DriverNotifier driverNotifier,
                       RideDataStorageRepository rideDataStorage, LocationValidator disruptionMonitor) {
        this.roadSnapper = roadSnapper;
        this.systemSetting = systemSetting;
        this.driverNotifier = driverNotifier;
        this.rideDataStorage = rideDataStorage;
        this.disruptionMonitor = disruptionMonitor;
    }

    @Override
    public LocationStateTracker getStateTracker() {
        return stateTracker;
    }

    @Override
    public void setManualLocation(Location location) {
        updateLocation(location);
    }

    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return trackingEnabled;
    }

    /**
     * Whether the new fix should replace the current one: a much newer fix wins, a much older one
     * loses; otherwise the more accurate wins, and an equally accurate one from the same provider
     * wins unless it is a lot less accurate.
     */
    public boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            return true;
        }
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > SIGNIFICANT_TIME_MS;
        boolean isSignificantlyOlder = timeDelta < -SIGNIFICANT_TIME_MS;
        boolean isNewer = timeDelta > 0;
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > SIGNIFICANT_ACCURACY_M;
        boolean isFromSameProvider = location.getProvider() == null
                ? currentBestLocation.getProvider() == null
                : location.getProvider().equals(currentBestLocation.getProvider());
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else {
            return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
        }
    }

    /**
     * The last few fixes, oldest first, for road snapping.
     */
    public List<Location> getRecentLocations() {
        synchronized (locations) {
            return new ArrayList<>(recentLocations);
        }
    }

    @Override
    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    @Override
    public TitledLocation getLastKnownTitledLocation(boolean waitForRoadSnapLocation) {
        return getTitledLocation(waitForRoadSnapLocation);
    }

    @Override
    public LatLng getLatLng() {
        Location location = lastLocation;
        return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    @Override
    public List<Location> getLocations() {
        synchronized (locations) {
            return new ArrayList<>(locations);
        }
    }

    @Override
    public void clearLocations() {
        synchronized (locations) {
            locations.clear();
        }
    }
}
