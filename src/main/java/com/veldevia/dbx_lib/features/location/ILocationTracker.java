package com.veldevia.dbx_lib.features.location;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.util.List;

import unnamed.DriverNotifier;
import unnamed.LocationValidator;
import unnamed.RideDataStorageRepository;
import unnamed.RoadSnappingService;

/**
 * The driver's position as the location tracker last saw it, and the fixes gathered since the
 * last heartbeat.
 */
public interface ILocationTracker {

    /**
     * Kind of a location broadcast ("com.veldevia.driverbox.update.location").
     */
    enum EventType {
        LocationUpdate
    }

    Location getLastLocation();

    /** The offer screen's name for the last location. */
    default Location getLocation() {
        return getLastLocation();
    }


    Location getLastKnownLocation();

    /**
     * The current position; snapped to the road first when asked and a snapper is set.
     */
    TitledLocation getTitledLocation(boolean waitForRoadSnapLocation);

    TitledLocation getLastKnownTitledLocation(boolean waitForRoadSnapLocation);

    // HeartBeatService's name for the current position.
    default TitledLocation getGeoLocation(boolean waitForRoadSnapLocation) {
        return getTitledLocation(waitForRoadSnapLocation);
    }

    LatLng getLatLng();

    List<Location> getLocations();

    void clearLocations();

    /**
     * A position the driver picked by hand; it becomes the current fix.
     */
    void setManualLocation(Location location);

    boolean isEnabled();

    /**
     * Starts tracking (again after stop()): road snapping through roadSnapper, fixes checked by the
     * GPS disruption monitor.
     */
    void start(RoadSnappingService roadSnapper, SystemSettings systemSetting, DriverNotifier driverNotifier,
                RideDataStorageRepository rideDataStorage, LocationValidator disruptionMonitor);

    /**
     * Measures the distance driven during a ride.
     */
    LocationStateTracker getStateTracker();

    void stop();
}
