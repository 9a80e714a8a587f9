package unnamed;

/**
 * Whether the server turned on debug mode for this driver (from the system settings). In debug
 * mode mock locations are accepted.
 */
public class DebugModeSettings {

    private volatile boolean debugMode;

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
