package unnamed;

/**
 * Looks for apps on the device that tamper with offers (auto-clickers, location spoofers); an
 * offer is not shown while such an app is found and the check is enabled.
 */
public interface MaliciousAppsRepository {
    void start();

    void stop();

    /** The package names that count as malicious (system settings' blocked installed apps). */
    void setBlockedApps(java.util.List<String> blockedApps);

    boolean isCheckEnabled();

    boolean hasMaliciousApps();

    /** The apps found, as reported with the offer; empty when none. */
    String getAppsInfo();

    /** The blocked apps found, as the offer events name them (getAppsInfo). */
    /** The apps found, as the accept-click event names them (getAppsInfo). */
    default String getMaliciousAppsList() {
        return getAppsInfo();
    }

    default String getBlockedAppName() {
        return getAppsInfo();
    }
}
