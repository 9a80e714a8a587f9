package debug;

/**
 * Stands for debug.DebugChecker, an outside library that Maven Central doesn't serve: its switch
 * that gates DeviceUtils' repackaging verdict (wrong signature or debuggable flag). The switch is
 * on, as in a release build, so the repackaging check stays in force.
 */
public final class DebugChecker {
    private DebugChecker() {
    }

    public static boolean isEnabled() {
        return true;
    }
}
