/*
 * Reads and writes single Bundle entries: reading returns a default for absent or null values and
 * throws on a type mismatch, while writing picks the put method by the value's runtime type.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public final class BundleUtils {
    public static <T> T getBundleValue(@NonNull Bundle bundle, String key, Class<T> clazz, T defaultReturnValue) {
        Object value = bundle.get(key);

        if  (value == null) {
            return defaultReturnValue;
        }

        // Subclasses match too, so a stored Long satisfies a request for Number.
        if (clazz.isAssignableFrom(value.getClass())) {
            //noinspection ConstantConditions
            return (T) value;
        }

        throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", key, clazz.getCanonicalName(), value.getClass().getCanonicalName()));
    }

    public static void putBundleValue(@NonNull Bundle bundle, @NonNull Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", ((Double) value).doubleValue());
        } else if (value instanceof Long) {
            bundle.putLong("value", ((Long) value).longValue());
        } else {
            bundle.putString("value", value.toString());
        }
    }
}
