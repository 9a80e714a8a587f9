package unnamed;

/**
 * Deprecated holder of one global mutable flag, read through isEnabled.
 */
@Deprecated
public class FeatureFlags {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
