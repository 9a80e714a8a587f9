package unnamed;

import android.content.Context;

/**
 * Registers this device (its push token) for the logged-in driver.
 */
public interface DeviceRegistrar {
    void register(Context context);
}
