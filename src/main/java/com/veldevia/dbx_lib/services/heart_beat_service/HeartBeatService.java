/*
 * Runs a foreground service that keeps publishing the driver's position along with order and route
 * data. handleStartCommand checks location permission, starts the location tracker and creates a
 * background HandlerThread, whose HeartBeatHandler posts itself message 100 on a timer. Each tick
 * reads the current and upcoming ride from rideDataStorage, drains new fixes through
 * collectNewLocations and hands everything to heartBeatController inside HeartBeatParams. It then
 * reschedules itself, with the delay chosen from the driver's status and distance to pickup.
 * onTaskRemoved and enqueueRestart send a restart intent, which fires the next tick at once when a
 * handler already exists.
 */
package com.veldevia.dbx_lib.services.heart_beat_service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.annotation.NonNull;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.directions.OrderDistanceRepository;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.services.BaseForegroundService;

import java.util.ArrayList;
import java.util.List;

import unnamed.DependencyDefinitions;
import unnamed.DriverNotifier;
import unnamed.FeatureHubRepository;
import unnamed.GpsDisruptionMonitor;
import unnamed.HeartBeatController;
import unnamed.HeartBeatParams;
import androidx.core.content.ContextCompat;
import unnamed.PrefsHelper;
import unnamed.RideDataStorageRepository;
import unnamed.RideStatus;
import unnamed.RoadSnappingService;
import unnamed.AppLogger;

public class HeartBeatService extends BaseForegroundService {
    /**
     * All collaborators are resolved from the root dependency container while the service object
     * is constructed, before any start command runs.
     */
    public OrderDistanceRepository orderDistanceRepository = DependencyDefinitions.resolveFromRoot(OrderDistanceRepository.class);
    public HeartBeatController heartBeatController = DependencyDefinitions.resolveFromRoot(HeartBeatController.class);
    public DriverNotifier driverNotifier = DependencyDefinitions.resolveFromRoot(DriverNotifier.class);
    public FeatureHubRepository intervalProvider = DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
    public RoadSnappingService roadSnapper = DependencyDefinitions.resolveFromRoot(RoadSnappingService.class);
    public ILocationTracker locationTracker = DependencyDefinitions.resolveFromRoot(ILocationTracker.class);
    public RideDataStorageRepository rideDataStorage = DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
    public GpsDisruptionMonitor disruptionMonitor = DependencyDefinitions.resolveFromRoot(GpsDisruptionMonitor.class);
    /**
     * Bound to the current looper; both are replaced together on each full start and nulled in
     * onDestroy.
     */
    public HeartBeatHandler heartBeatHandler;
    /**
     * Looper of the background report thread; volatile so a replacement written on the main thread
     * is visible to other threads.
     */
    public volatile Looper looper;
    /**
     * Base delay between ticks in milliseconds, recomputed on every start command; zero or less
     * means no tick gets scheduled.
     */
    public long intervalMs;
    /**
     * Environment value copied into every HeartBeatParams; it is set only on a full start, so a
     * restart intent keeps the earlier value.
     */
    public String envName;
    /**
     * When false, arrivalId and arrivalDuration for the current order stay empty and zero.
     */
    public boolean sendRoute;
    /**
     * Last tracker fix seen by collectNewLocations, compared by reference to tell whether the
     * tracker holds a new fix.
     */
    public Location lastLocation;

    @Override
    public IBinder onBind(@NonNull Intent intent) {
        super.onBind(intent);
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppLogger.log("onDestroy");

        // The report thread is stopped first, then any queued tick is dropped; both fields are
        // nulled so a later start command builds fresh ones.
        if (looper != null) {
            looper.quit();
            looper = null;
        }

        if (heartBeatHandler != null) {
            heartBeatHandler.removeCallbacksAndMessages(null);
            heartBeatHandler = null;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // re-start task when remove from recent tasks
        enqueueRestart(this);
    }

    /**
     * The checks run in a fixed order: without ACCESS_FINE_LOCATION the foreground service is
     * stopped, and a null intent returns before anything is set up. Every path returns
     * START_NOT_STICKY.
     */
    @Override
    public int handleStartCommand(Intent intent, int flags, int startId) {
        AppLogger.logFormat("onStartCommandApproved, intent={}, flags={}, startId={}", intent, flags, startId);

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.log("ACCESS_FINE_LOCATION permission denied, stop location service");
            stopSelfForeground();
            return START_NOT_STICKY;
        }

        if (intent == null) {
            return START_NOT_STICKY;
        }

        // Tags the logger with driver id, cached name and server URL before any heartbeat work is
        // logged.
        updateDriverContext();
        SystemSettings settings = DataManager.getInstance().getSystemSetting();
        // Settings hold seconds, so an interval of 15 gives intervalMs 15000. This is recomputed
        // on the restart path too, so the next non-busy tick uses the new value.
        intervalMs = settings.getLocationServiceInterval() * 1000;

        // A restart intent skips the full start only when a handler already exists: the pending
        // tick is replaced by an immediate one, and envName, sendRoute and the tracker stay as
        // they were. With no handler yet, execution falls through to a full start that uses the
        // env extra put by enqueueRestart and sendRoute false, since enqueueRestart adds no route
        // extra.
        if (intent.getExtras() != null && intent.getExtras().containsKey("KEY_RESTART_HEART_BEAT_PUBLISHER") &&
                intent.getExtras().getBoolean("KEY_RESTART_HEART_BEAT_PUBLISHER") && heartBeatHandler != null) {
            heartBeatHandler.restart();
            return START_NOT_STICKY;
        }

        envName = intent.getStringExtra("PUBLISH_HEART_BEAT_ENV_EXTRA");
        sendRoute = intent.getBooleanExtra("IS_HEART_BEAT_SERVICE_SEND_ROUTE_EXTRA", false);

        // The tracker is started on every full start but not on the restart path above.
        locationTracker.start(roadSnapper, settings, driverNotifier, rideDataStorage, disruptionMonitor);

        // The previous report thread is quit before a new one is made, so repeated start commands
        // don't leave several threads ticking.
        if (looper != null) {
            looper.quit();
        }

        looper = createLooper("LocationsReportThread");
        heartBeatHandler = new HeartBeatHandler(looper);
        // The first tick fires after intervalMs, not immediately.
        heartBeatHandler.start();

        return START_NOT_STICKY;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HeartBeatService.class);
    }

    /**
     * Builds the intent that onTaskRemoved also uses; the env extra is read from the current
     * system settings.
     */
    public static void enqueueRestart(Context context) {
        Intent intent = new Intent(context, HeartBeatService.class);
        intent.putExtra("KEY_RESTART_HEART_BEAT_PUBLISHER", true);
        intent.putExtra("PUBLISH_HEART_BEAT_ENV_EXTRA", DataManager.getInstance().getSystemSetting().getLocationServiceEnv());
        BaseForegroundService.startForegroundService(context, intent);
    }

    public final List<Location> collectLocations() {
        return collectNewLocations(locationTracker);
    }

    /**
     * Returns the fixes to publish. If the tracker's last fix is the same object as last time,
     * only that fix is re-sent; otherwise the tracker's buffer is drained. A fix is kept only if
     * latitude or longitude is not zero. (0,0) is dropped; (-33.9,-70.6) and (-33.9,18.4) are
     * kept.
     */
    public final List<Location> collectNewLocations(ILocationTracker locationTracker) {
        List<Location> locations = new ArrayList<>();
        Location loc;

        if (locationTracker.getLastLocation() == null) {
            return locations;
        }

        if (lastLocation == locationTracker.getLastLocation()) { // same as last fix
            loc = lastLocation;
            if ((loc.getLatitude() != 0) || (loc.getLongitude() != 0)) {
                locations.add(loc);
            }
        } else {
            List<Location> rawLocations = locationTracker.getLocations();

            // The buffer is cleared right after it is read, so the next tick sees only fixes added
            // after this point.
            locationTracker.clearLocations();

            for (Location rawLocation : rawLocations) {
                loc = rawLocation;

                if ((loc.getLatitude() != 0) || (loc.getLongitude() != 0)) {
                    locations.add(loc);
                }
            }
        }

        // Stored even when the fix was dropped as (0,0), so the next tick re-sends it only if the
        // tracker still holds that same object.
        lastLocation = locationTracker.getLastLocation();

        return locations;
    }

    public Looper createLooper(String name) {
        // getLooper blocks until the new thread has prepared its looper, so the returned Looper is
        // ready for a Handler.
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        return thread.getLooper();
    }

    /**
     * Route data is sent only when an ETA exists and has an encoded polyline; a leg polyline alone
     * is not enough.
     */
    public final boolean hasValidArrival(EstimatedTimeArrival eta) {
        return eta != null && eta.getEncodedPolyLine() != null;
    }

    public final void updateDriverContext() {
        String driverId = String.valueOf(DataManager.getInstance().getDriverId());
        String driverName = DataManager.getInstance().getDriverCachedName();
        String serverUrl = DataManager.getInstance().getServerUrl();

        AppLogger.setUserContext(driverId, driverName, serverUrl);
    }

    /**
     * Runs on the report thread and acts only on message 100; schedule and restart keep at most
     * one such message pending.
     */
    public class HeartBeatHandler extends Handler {
        public HeartBeatHandler(Looper looper) {
            super(looper);
        }

        /**
         * With an interval of zero or less nothing is posted, so no heartbeats run until a later
         * start command sets a positive interval.
         */
        public void start() {
            if (intervalMs > 0) {
                schedule(intervalMs, null);
            } else {
                AppLogger.log("publishHeartBeat: Interval is < 0, skip this feature");
            }
        }

        /**
         * The given delay is used unless the order is Confirmed, its pickup is known, a current
         * location exists and the distance is under the threshold. Example: threshold 500 m,
         * driver 300 m away and near-pickup frequency 5 give a delay of 5000 ms, whatever time was
         * passed.
         */
        public final void schedule(long time, RideStatus ride) {
            SystemSettings settings = DataManager.getInstance().getSystemSetting();

            if (ride != null && ride.getOrder() != null && ride.getOrder().getPickupLocation() != null &&
                    ride.getOrder().getStatus() == Order.OrderStatus.Confirmed &&
                    locationTracker.getGeoLocation(false) != null &&
                    locationTracker.getGeoLocation(false).getDistanceTo(ride.getOrder().getPickupLocation()) <
                            settings.getLocationDistanceThresholdToIncreaseFrequencyMeters()) {

                time = settings.getLocationUpdatesFrequencyNearPickupSec() * 1000;
            }

            // Removing any pending 100 before posting keeps a single timer alive instead of
            // stacking ticks.
            removeMessages(100);
            sendMessageDelayed(obtainMessage(100), time);
        }

        public void restart() {
            AppLogger.log("restart heart beat");
            // Replaces the pending tick with one that runs as soon as the report thread is free.
            removeMessages(100);
            sendMessage(obtainMessage(100));
        }

        @Override
        public void handleMessage(Message msg) {
            long scheduleInterval;

            switch (msg.what) {
                case 100:
                    RideStatus ride = rideDataStorage.getRideStatus();
                    Order order = ride.getOrder();
                    Trip shuttleTrip = PrefsHelper.getGetTogetherTrip(HeartBeatService.this);
                    // Needs both InOrder status and a present order; the code below reads order
                    // only under this flag.
                    boolean isInOrder = ride.getDriverStatus() == Driver.DriverStatus.InOrder && order != null;
                    EstimatedTimeArrival eta = ride.getEta();

                    // While the order is Waiting, the pickup ETA is sent instead of the ride ETA.
                    if (isInOrder && order.getStatus() == Order.OrderStatus.Waiting) {
                        eta = ride.getEtaToPickup();
                    }

                    // 0 means no order. A positive shuttle order id overrides it below, e.g.
                    // InOrder on order 12 with shuttle order 40 sends 40.
                    int orderId = isInOrder ? order.getId() : 0;
                    int shuttleTripOrderId = shuttleTrip != null ? shuttleTrip.getOrderId() : 0;
                    String arrivalId = "";
                    long arrivalDuration = 0;

                    // The leg polyline is preferred over the encoded one when both exist.
                    if (sendRoute && isInOrder && hasValidArrival(eta)) {
                        arrivalId = eta.getLegPolyLine() != null ? eta.getLegPolyLine() : eta.getEncodedPolyLine();
                        arrivalDuration = eta.getDurationInSeconds();
                    }

                    // Compares status names ignoring case and also counts any nonzero shuttle
                    // order id, so this can be true while isInOrder is false.
                    boolean driverInOrder = (ride.getDriverStatus() != null && ride.getDriverStatus().getName().equalsIgnoreCase(Driver.DriverStatus.InOrder.getName())) || shuttleTripOrderId != 0;
                    if (shuttleTripOrderId > 0) {
                        orderId = shuttleTripOrderId;
                    }

                    // Retrieve data about the next ride, if available.
                    RideStatus nextRide = rideDataStorage.getUpcomingRideStatus();
                    // -1, empty and 0 mark no upcoming ride. With an upcoming order, route and
                    // duration come from the restored upcoming ETA, and the route can be null.
                    int nextOrderId = -1;
                    String nextArrivalId = "";
                    long nextArrivalDuration = 0;
                    String driverName = getDriverName();
                    Order nextOrder;

                    if (nextRide != null && (nextOrder = nextRide.getOrder()) != null) {
                        nextOrderId = nextOrder.getId();
                        nextArrivalId = getArrivalId();
                        nextArrivalDuration = getArrivalDuration();
                    }

                    // Collecting also moves lastLocation and clears the tracker buffer; publishing
                    // happens only with at least one fix, but the tick reschedules either way.
                    List<Location> locations = collectLocations();

                    if (locations != null && locations.size() > 0) {
                        publishHeartBeat(orderId, driverName, locations, arrivalId, arrivalDuration, nextOrderId, nextArrivalId, nextArrivalDuration, driverInOrder);
                    }

                    // ride is passed on so schedule can shorten the delay near pickup.
                    scheduleInterval = getIntervalForState(ride);

                    if (scheduleInterval > 0) {
                        schedule(scheduleInterval, ride);
                    } else {
                        AppLogger.log("publishHeartBeat: Interval is < 0, skip this feature");
                    }

                    break;
            }
        }

        /**
         * Compared by status name: Busy uses the feature hub's busy interval in seconds, so 30
         * becomes 30000 ms, and any other status uses intervalMs.
         */
        public final long getIntervalForState(RideStatus ride) {
            if (ride.getDriverStatus().getName().equals(Driver.DriverStatus.Busy.getName())) {
                return intervalProvider.getBusyHeartBeatIntervalSec() * 1000;
            } else {
                return intervalMs;
            }
        }

        /**
         * This and getArrivalDuration each restore the upcoming ETA separately.
         */
        public final String getArrivalId() {
            EstimatedTimeArrival eta = rideDataStorage.restoreUpcomingEta();

            return eta != null ? eta.getEncodedPolyLine() : null;
        }

        public final long getArrivalDuration() {
            EstimatedTimeArrival eta = rideDataStorage.restoreUpcomingEta();

            return eta != null ? eta.getDurationInSeconds() : 0;
        }

        public final String getDriverName() {
            return heartBeatController.getHeartBeatStatus().getStatus().getName();
        }

        /**
         * Arguments are packed in constructor order, with envName first, and handed to
         * heartBeatController.start.
         */
        public final void publishHeartBeat(
                int orderId,
                String driverName,
                List<Location> drivePath,
                String arrivalId,
                long arrivalDuration,
                int nextOrderId,
                String nextArrivalId,
                long nextArrivalDuration,
                boolean isDriverInOrder
        ) {
            HeartBeatParams params = new HeartBeatParams(
                    envName,
                    orderId,
                    driverName,
                    drivePath,
                    arrivalId,
                    arrivalDuration,
                    nextOrderId,
                    nextArrivalId,
                    nextArrivalDuration,
                    isDriverInOrder
            );

            heartBeatController.start(params);
        }
    }
}
