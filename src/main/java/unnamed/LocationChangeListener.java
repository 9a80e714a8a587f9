package unnamed;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Interface that is being used to notify on location changes
 */
public interface LocationChangeListener {
    /**
     * Called for each location update; implementations may rely on a non-null location.
     */
    void onLocationChanged(@NonNull Location location);
}
