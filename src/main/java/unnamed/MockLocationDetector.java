package unnamed;

import android.location.Location;
import android.os.Build;

/**
 * Tells mock fixes apart and remembers the mock fix of the current run (null once a real fix
 * arrives).
 */
public class MockLocationDetector {

    private Location mockLocation;

    public boolean isMockLocation(Location location) {
        if (location == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
    }

    public boolean isMockLocationActive() {
        return mockLocation != null;
    }

    public void setMockLocation(Location location) {
        mockLocation = location;
    }
}
