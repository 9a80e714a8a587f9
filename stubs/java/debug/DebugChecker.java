package debug;

/**
 * Stands for debug.DebugChecker, an outside library that Maven Central doesn't serve: its switch
 * that gates DeviceUtils' repackaging verdict (wrong signature or debuggable flag). Its one caller
 * implies no particular value, so the switch is off.
 */
public final class DebugChecker {
    private DebugChecker() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
