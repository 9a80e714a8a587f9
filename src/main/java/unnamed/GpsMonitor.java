package unnamed;

/**
 * Watches the GPS for the whole life of the app (started by the app's startServices, stopped by
 * stopApplication).
 */
public interface GpsMonitor {
    void start();

    void stop();
}
