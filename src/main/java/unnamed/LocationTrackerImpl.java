/*
 * Tracks device location and feeds each accepted fix into the base tracker's updateLocation.
 * start() creates a LocationManager and a background HandlerThread once and seeds a starting fix
 * from the GPS and network last-known locations. It then receives updates either from the fused
 * provider or from LocationManager GPS and network listeners, all delivered on that thread's
 * looper. Outside debug mode, a live mock fix is held in mockLocationDetector, broadcast once and
 * dropped, and the next real fix clears it. stop() removes the listeners, quits the thread and
 * clears locationManager so that a later start() builds everything again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.veldevia.dbx_lib.features.location.DefaultLocationTracker;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.utils.DeviceUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.lang.ref.WeakReference;

public class LocationTrackerImpl extends DefaultLocationTracker implements ILocationTracker {

    /**
     * Set on the first start() and cleared by stopLocationManagerTracking(). start() treats null
     * here as its not-yet-started test.
     */
    public LocationManager locationManager;
    /**
     * Set together with fusedLocationCallback by startFusedLocationTracking(). stopFusedTracking()
     * clears both, and it acts only when both are non-null.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationListener gpsListener;
    public LocationListener networkListener;
    public FusedLocationCallback fusedLocationCallback;
    /**
     * Every location callback is delivered on this thread's looper. It is created in start() and
     * is quit and cleared in stop().
     */
    public HandlerThread locationThread;

    /**
     * Replaced with a new detector on every start() call. It holds the current mock fix, if any,
     * so a mock location is broadcast only once until a real fix clears it.
     */
    public MockLocationDetector mockLocationDetector;
    public AppConfig deviceUtils;
    /**
     * Resolved once at construction. selectLastKnownLocation() overwrites its flag from system
     * settings, and isDebugMode() reads it for every mock check.
     */
    public DebugModeSettings debugModeSettings = (DebugModeSettings) DependencyDefinitions.resolveFromRoot(DebugModeSettings.class);

    /**
     * Only fixes whose provider is the network provider reach updateLocation. Fixes from other
     * providers are logged and ignored.
     */
    public class NetworkLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            AppLogger.e("Location", "Location track ,onLocationChanged location={}", location);
            switch (location.getProvider()) {
                case LocationManager.NETWORK_PROVIDER:
                    updateLocation(location);
                    break;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            AppLogger.d("Location", "onProviderDisabled: " + provider);
            // Only a change to the GPS provider switches tracking on or off. Other providers are
            // only logged.
            if (provider.equals(LocationManager.GPS_PROVIDER)){
                setTrackingEnabled(false);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            AppLogger.d("Location", "onProviderEnabled: " + provider);
            if (provider.equals(LocationManager.GPS_PROVIDER)){
                setTrackingEnabled(true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            AppLogger.e("Location", "onStatusChanged: {}, status: {}", provider, status);
        }
    }

    /**
     * Unlike the network listener, this passes every fix to updateLocation, whatever its provider.
     */
    public class GpsLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            AppLogger.e("Location", "Location track ,onLocationChanged location={}", location);
            switch (location.getProvider()) {
                case LocationManager.GPS_PROVIDER:
                    // The first GPS fix stops network updates, so later fixes come from GPS alone.
                    // The null checks cover the window after stopLocationManagerTracking() has
                    // cleared locationManager or networkListener.
                    LocationManager manager = locationManager;
                    LocationListener listener = networkListener;
                    if (null != manager && null != listener) {
                        manager.removeUpdates(listener);
                    }
                    break;
            }
            updateLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            AppLogger.d("Location", "onProviderDisabled: " + provider);
            if (provider.equals(LocationManager.GPS_PROVIDER)){
                setTrackingEnabled(false);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            AppLogger.d("Location", "onProviderEnabled: " + provider);
            if (provider.equals(LocationManager.GPS_PROVIDER)){
                setTrackingEnabled(true);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            AppLogger.e("Location", "onStatusChanged: {}, status: {}", provider, status);
        }
    }

    /**
     * Applies the same mock handling as ForwardingLocationListener, plus a fallback that moves
     * tracking from the fused provider to LocationManager.
     */
    public class FusedLocationCallback extends LocationCallback {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location location = locationResult.getLastLocation();
            if (null != location) {
                AppLogger.e("Location", "Fused Location tracking: onLocationResult location={}", location);
                // Outside debug mode a mock fix is never passed on. It is recorded and broadcast
                // only on the change from no mock to mock, so a run of mock fixes yields one
                // broadcast.
                if (!isDebugMode() && isMockLocation(location)) {
                    if (!mockLocationDetector.isMockLocationActive()) {
                        mockLocationDetector.setMockLocation(location);
                        broadcastMockLocation(location);
                    }
                } else {
                    // A real fix, or any fix in debug mode, ends an active mock state: the
                    // detector is reset and a clear broadcast is sent before the fix is used.
                    if (!isDebugMode() && mockLocationDetector.isMockLocationActive()) {
                        mockLocationDetector.setMockLocation(null);
                        broadcastClearMockLocation();
                    }

                    // Reached only in debug mode, since outside it a mock fix took the first
                    // branch. For example, with debug on and a mock fix arriving, fused updates
                    // stop and GPS and network listeners start on the same looper.
                    if (isMockLocation(location)) {
                        AppLogger.d("Location", "Fused Location tracking: mock locations are not supported, switching to LocationManager location updates!");
                        stopFusedTracking();
                        startLocationManagerTracking();
                    } else {
                        updateLocation(location);
                    }
                }
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            // Fused availability drives the tracking-enabled flag directly.
            setTrackingEnabled(availability.isLocationAvailable());
        }
    }

    /**
     * Wraps a GPS or network listener and filters mock fixes before they reach it, as the fused
     * callback does. Once the Context has been collected, fixes are dropped, but provider and
     * status callbacks are still forwarded.
     */
    public class ForwardingLocationListener implements LocationListener {

        public final LocationListener delegate;
        public WeakReference<Context> contextRef;

        public ForwardingLocationListener(WeakReference<Context> contextRef, LocationListener delegate) {
            this.contextRef = contextRef;
            this.delegate = delegate;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (contextRef.get() != null) {
                if (!isDebugMode() && isMockLocation(location)) {
                    if (!mockLocationDetector.isMockLocationActive()) {
                        mockLocationDetector.setMockLocation(location);
                        broadcastMockLocation(location);
                    }
                } else {
                    if (!isDebugMode() && mockLocationDetector.isMockLocationActive()) {
                        mockLocationDetector.setMockLocation(null);
                        broadcastClearMockLocation();
                    }
                    delegate.onLocationChanged(location);
                }
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            delegate.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            delegate.onProviderDisabled(provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            delegate.onStatusChanged(provider, status, extras);
        }
    }

    public LocationTrackerImpl(Context context) {
        super(context);
    }

    /**
     * Puts the fix's latitude, longitude and time into the broadcast, and sends it only while the
     * Context is alive. It reports the same fix with the current driver status to the analytics
     * tracker in either case.
     */
    public final void broadcastMockLocation(Location location) {
        Intent broadcastIntent = new Intent("com.veldevia.driverbox.update.mocklocation");
        broadcastIntent.putExtra("MOCK_LOCATION_LATITUDE", location.getLatitude());
        broadcastIntent.putExtra("MOCK_LOCATION_LONGITUDE", location.getLongitude());
        broadcastIntent.putExtra("MOCK_LOCATION_TIMESTAMP", location.getTime());
        if (contextRef.get() != null) {
            contextRef.get().sendBroadcast(broadcastIntent);
        }else {
            AppLogger.e("Location", "Not longer have reference to Context. Could not broadcast intent {}", broadcastIntent);
        }
        getLocationReporter().trackDriverLocation(location.getLatitude()
                , location.getLongitude()
                , location.getTime()
                , ((DriverStateSharedPref) DependencyDefinitions.resolveFromRoot(DriverStateSharedPref.class)).getDriverStatus());
    }

    /**
     * Uses the same action as broadcastMockLocation() but carries no extras.
     */
    public final void broadcastClearMockLocation() {
        Intent broadcastIntent = new Intent("com.veldevia.driverbox.update.mocklocation");
        if (contextRef.get() != null) {
            contextRef.get().sendBroadcast(broadcastIntent);
        }else {
            AppLogger.e("Location", "Not longer have reference to Context. Could not broadcast intent {}", broadcastIntent);
        }
    }

    /**
     * Resolves the tracker from the root dependency container on every call instead of keeping it
     * in a field.
     */
    public final AnalyticsTracker getLocationReporter(){
        return (AnalyticsTracker) DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
    }

    /**
     * Builds a location with a null title from the base tracker's last fix, or returns null when
     * there is none.
     */
    public final TitledLocation getCurrentTitledLocation() {
        Location location = getLastLocation();
        return (null != location) ? new TitledLocation(location.getLatitude(), location.getLongitude(), null) : null;
    }

    public final Looper getLocationLooper() {
        // Throws NullPointerException before start() or after stop(), because locationThread is
        // null then.
        return locationThread.getLooper();
    }

    /**
     * Needs locationManager and mockLocationDetector already set, as start() ensures. It reads
     * last-known fixes only for providers the manager lists, and turns tracking off when there is
     * no GPS provider.
     */
    @SuppressLint("MissingPermission")
    public final void selectLastKnownLocation(SystemSettings systemSetting) {
        Location gpsLastKnownLocation = null;
        Location networkLastKnownLocation = null;
        Location bestLastKnownLocation;


        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            gpsLastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            AppLogger.e("Location", "GPS last known location, {}", (null != gpsLastKnownLocation) ? gpsLastKnownLocation.toString() : null);
        } else {
            setTrackingEnabled(false);
        }
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            networkLastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            AppLogger.e("Location", "Network last known location, {}", (null != networkLastKnownLocation) ? networkLastKnownLocation.toString() : null);
        }

        bestLastKnownLocation = gpsLastKnownLocation;

        if (null != systemSetting) {
            // The flag is copied from settings before isDebugMode() is checked, so the settings
            // decide whether mock fixes are filtered here. With null settings the flag is left as
            // is and nothing is filtered.
            debugModeSettings.setDebugMode(systemSetting.isDebugMode());

            // When neither debug mode nor mock locations are allowed, mock last-known fixes are
            // discarded. For example, a mock GPS fix and a real network fix leave only the network
            // fix to be passed on.
            if (!isDebugMode() && !systemSetting.isMockLocationsAllowed()) {
                boolean isNetworkLocationMock = mockLocationDetector.isMockLocation(networkLastKnownLocation);
                boolean isGpsLocationMock = mockLocationDetector.isMockLocation(gpsLastKnownLocation);

                if (isNetworkLocationMock) {
                    networkLastKnownLocation = null;
                }
                if (isGpsLocationMock) {
                    gpsLastKnownLocation = null;
                }

                bestLastKnownLocation = gpsLastKnownLocation;
            }
        }

        setLastKnownLocation(bestLastKnownLocation, networkLastKnownLocation);
    }

    public final boolean isDebugMode() {
        return debugModeSettings.isDebugMode();
    }

    public final boolean isMockLocation(Location location) {
        return mockLocationDetector.isMockLocation(location);
    }

    public final void reportResponseTime(long responseTime) {
        getLocationReporter().trackLoadTime(responseTime);
    }

    /**
     * Picks one starting fix. With both present, GPS is used only if isBetterLocation favours it
     * over network; otherwise network is used. With one present, that one is used, and with
     * neither nothing is updated.
     */
    public final void setLastKnownLocation(Location gpsLastKnownLocation, Location networkLastKnownLocation) {
        AppLogger.e("Location", "setLastKnownLocation called with gpsLastKnownLocation={}, networkLastKnownLocation={}", gpsLastKnownLocation, networkLastKnownLocation);
        if (null != networkLastKnownLocation) {
            if (null != gpsLastKnownLocation && isBetterLocation(gpsLastKnownLocation, networkLastKnownLocation)) {
                updateLocation(gpsLastKnownLocation);
            } else {
                updateLocation(networkLastKnownLocation);
            }
        } else if (null != gpsLastKnownLocation) {
            updateLocation(gpsLastKnownLocation);
        }
    }

    /**
     * Null settings count as fused tracking disabled, so start() falls back to LocationManager.
     */
    public final boolean isFusedLocationEnabled(SystemSettings systemSetting) {
        return ((null != systemSetting) && systemSetting.isFusedLocationEnabled());
    }

    /**
     * Requests high-accuracy updates at a 1000 ms interval and fastest interval, delivered on the
     * location thread's looper. The callback and client are stored before the request so
     * stopFusedTracking() can remove them.
     */
    @SuppressLint("MissingPermission")
    public final void startFusedLocationTracking() {
        AppLogger.d("Location", "Tracking location using FusedLocationProviderClient");
        fusedLocationCallback = new FusedLocationCallback();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(contextRef.get());
        // Create the location request to start receiving updates
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);

        // Register the listener with Fused Location Provider client services
        fusedLocationClient.requestLocationUpdates(mLocationRequest, fusedLocationCallback, getLocationLooper());
    }

    /**
     * Wraps each listener so mock filtering runs before the GPS or network logic. Each listener is
     * registered only if the manager lists its provider, with at least 1000 ms and 1 m between
     * updates.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationManagerTracking() {
        AppLogger.d("Location", "Tracking location using LocationManager");

        gpsListener = new ForwardingLocationListener(contextRef, new GpsLocationListener());
        networkListener = new ForwardingLocationListener(contextRef, new NetworkLocationListener());
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1.0f, gpsListener, getLocationLooper());
        }
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1.0f, networkListener, getLocationLooper());
        }
    }

    /**
     * Clears both fields after removing updates, so a second call does nothing.
     */
    public final void stopFusedTracking() {
        if ((null != fusedLocationClient) && (null != fusedLocationCallback)) {
            fusedLocationClient.removeLocationUpdates(fusedLocationCallback);
            fusedLocationClient = null;
            fusedLocationCallback = null;
        }
    }

    /**
     * Each listener is removed and cleared before the manager reference is dropped.
     */
    public final void stopLocationManagerTracking() {
        if (null != locationManager) {
            if (null != gpsListener) {
                locationManager.removeUpdates(gpsListener);
                gpsListener = null;
            }
            if (null != networkListener) {
                locationManager.removeUpdates(networkListener);
                networkListener = null;
            }
            // start() treats a null locationManager as "not started", so after this a later
            // start() sets everything up again.
            locationManager = null;
        }
    }

    /**
     * Returns the current fix, or the road-snapped point for the recent locations when
     * waitForRoadSnapLocation is set and a road snapper exists. Elapsed time is reported only when
     * snapping returns a point: start 1000 ms and end 1350 ms reports 350. A null snap result
     * falls back to the current fix, which may itself be null.
     */
    @Override
    public TitledLocation getTitledLocation(boolean waitForRoadSnapLocation) {

        TitledLocation titledLocation = getCurrentTitledLocation();
        if (waitForRoadSnapLocation && (null != roadSnapper)) {

            long startTime = System.currentTimeMillis();

            SnapResponse.SnappedPoint roadSnapLocation = roadSnapper.snapToRoads(getRecentLocations());
            if (null != roadSnapLocation) {

                long endTime = System.currentTimeMillis();
                long responseTime = endTime - startTime;
                reportResponseTime(responseTime);

                titledLocation = new TitledLocation();
                titledLocation.setLatitude(roadSnapLocation.getLocation().getLatitude());
                titledLocation.setLongitude(roadSnapLocation.getLocation().getLongitude());
            }
        }

        return titledLocation;
    }

    /**
     * Calls the base start() and creates a new mock detector and device utility on every call.
     * Everything after that runs only when locationManager is null, which holds on the first call
     * and on the first call after stop().
     */
    @Override
    public void start(RoadSnappingService roadSnapper, SystemSettings systemSetting, DriverNotifier driverNotifier,
                      RideDataStorageRepository rideDataStorage, LocationValidator disruptionMonitor) {
        super.start(roadSnapper, systemSetting, driverNotifier, rideDataStorage, disruptionMonitor);

        mockLocationDetector = new MockLocationDetector();
        deviceUtils = new DeviceUtils(contextRef.get());

        if (null == locationManager) {
            AppLogger.d("Location", "Location track,start called first time. Creating Location Manager");
            locationManager = (LocationManager) contextRef.get().getSystemService(Context.LOCATION_SERVICE);
            // The thread is started before either tracking mode runs, because both ask it for a
            // looper.
            locationThread = new HandlerThread("LocationThread", 5);
            locationThread.start();

            // Settings are read from DataManager rather than from the systemSetting parameter.
            // They decide both the starting-fix filtering and the tracking mode.
            SystemSettings systemSettings = DataManager.getInstance().getSystemSetting();
            selectLastKnownLocation(systemSettings);

            if (isFusedLocationEnabled(systemSettings)) {
                startFusedLocationTracking();
            } else {
                startLocationManagerTracking();
            }

            disruptionMonitor.refresh();
        }
    }

    /**
     * Stops LocationManager and fused updates before quitting the thread that delivers them, then
     * unsubscribes the disruption monitor if it is set. Each step checks for null, so a repeated
     * stop() or one before start() finds nothing to remove.
     */
    @Override
    public void stop() {
        AppLogger.d("Location", "stop");
        stopLocationManagerTracking();
        stopFusedTracking();
        if (null != locationThread) {
            locationThread.quit();
            locationThread = null;
        }

        if (disruptionMonitor != null) {
            disruptionMonitor.unsubscribe();
        }
    }
}
