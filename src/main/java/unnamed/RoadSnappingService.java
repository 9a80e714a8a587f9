package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Snaps the driver's recent fixes to the road (RoadSnapper asks the road API); the location
 * tracker uses the last snapped point as the current position when asked to.
 */
public interface RoadSnappingService {

    /**
     * The last snapped point for the fixes, or null when there is none (no fixes, failure,
     * timeout).
     */
    SnapResponse.SnappedPoint snapToRoads(List<Location> locations);
}
