package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

/**
 * What the driver-not-moving check keeps about the order the driver accepted: the ETA at accept
 * (distance in metres and duration in seconds), where the driver was then, and whether the order
 * was accepted or its not-moving prompt dismissed. Kept per order id in shared preferences.
 */
public class DriverNotMovingSharedPref {
    private static final String PREFS_NAME = "DRIVER_NOT_MOVING";

    private final SharedPreferences preferences;

    public DriverNotMovingSharedPref(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setAccepted(int orderId, boolean accepted) {
        preferences.edit().putBoolean(key("accepted", orderId), accepted).apply();
    }

    public void saveDistance(int orderId, int distanceMeters) {
        preferences.edit().putInt(key("distance", orderId), distanceMeters).apply();
    }

    public void saveDuration(int orderId, int durationSeconds) {
        preferences.edit().putInt(key("duration", orderId), durationSeconds).apply();
    }

    /** The driver's location at accept; nothing is stored for a null location. */
    public void saveLocation(int orderId, Location location) {
        if (location == null) {
            return;
        }
        preferences.edit()
                .putString(key("latitude", orderId), String.valueOf(location.getLatitude()))
                .putString(key("longitude", orderId), String.valueOf(location.getLongitude()))
                .apply();
    }

    /** Marks the not-moving prompt of the order as dismissed (or not). */
    public void dismissOrder(int orderId, boolean dismissed) {
        preferences.edit().putBoolean(key("dismissed", orderId), dismissed).apply();
    }

    // The names the offer screen stores the accepted order's facts under.
    public void setNotMoving(int orderId, boolean notMoving) {
        setAccepted(orderId, notMoving);
    }

    public void setDistance(int orderId, int distanceMeters) {
        saveDistance(orderId, distanceMeters);
    }

    public void setDuration(int orderId, int durationSeconds) {
        saveDuration(orderId, durationSeconds);
    }

    /** When the driver's location was taken (epoch milliseconds). */
    public void setTimestamp(int orderId, long timestamp) {
        preferences.edit().putLong(key("timestamp", orderId), timestamp).apply();
    }

    private static String key(String name, int orderId) {
        return name + "_" + orderId;
    }
}
