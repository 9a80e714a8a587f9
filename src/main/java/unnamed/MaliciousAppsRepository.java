package unnamed;

/**
 * Looks for apps on the device that tamper with offers (auto-clickers, location spoofers); an
 * offer is not shown while such an app is found and the check is enabled.
 */
public interface MaliciousAppsRepository {
    void start();

    void stop();

    boolean isCheckEnabled();

    boolean hasMaliciousApps();

    /** The apps found, as reported with the offer; empty when none. */
    String getAppsInfo();
}
