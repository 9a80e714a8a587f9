package unnamed;

import android.location.Location;

import java.util.List;

/**
 * Gets the driven path, in batches, for the toll calculation (ChargingEngine implements it).
 */
public interface TollsListener {
    void onLocationsChanged(List<Location> coordinates);
}
