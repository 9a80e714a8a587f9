package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * The id the API knows this device by: the Android id of the device and app signing key.
 */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AppLogger.error("Failed to read ANDROID_ID: {}", e.getLocalizedMessage());
        }
        return id == null ? "" : id;
    }
}
