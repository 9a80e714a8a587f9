/*
 * Collects a path of location fixes for one transaction, filters them by speed and spacing, and
 * hands them to a listener in batches. start reloads any unreported points saved under a key built
 * from the transaction id, then registers a receiver for local location broadcasts. Each accepted
 * fix is appended to the shared list. Once the list reaches the batch size it is passed on and
 * emptied, and what remains is saved as JSON. Changes to the list happen under lock, and
 * getCoordinates and popCoordinates return copies. stop only unregisters, while clear drops both
 * the list and its saved copy.
 */
package com.veldevia.dbx_lib.features.location;

import com.veldevia.dbx_lib.transport.LocationDeserializer;
import com.veldevia.dbx_lib.transport.LocationSerializer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.GsonBuilder;
import unnamed.IntentEnumHelper;
import unnamed.AppLogger;
import unnamed.PrefsHelper;
import unnamed.TollsListener;
import com.google.gson.reflect.TypeToken;

public class PathTracker {

    public boolean started;
    public int reportedCount;
    /**
     * start replaces this list when saved points are loaded, and every change to its contents
     * happens under lock.
     */
    public volatile List<Location> coordinates;
    public int maxSpeed;
    public int secondsInterval;
    public int numOfPointsToReport;

    public Object lock;
    public PathLocationReceiver receiver;
    public TollsListener pathListener;
    public String prefsKey;
    public Gson gson;

    public PathTracker(String transactionId, int secondsInterval, int maxSpeed, int numOfPointsToReport, TollsListener pathListener) {
        started = false;
        reportedCount = 0;
        coordinates = new ArrayList<Location>();
        this.maxSpeed = 0;
        this.secondsInterval = 0;
        this.numOfPointsToReport = 0;
        lock = new Object();

        AppLogger.logFormat("PathTracker, secondsInterval - {}, maxSpeed - {}, numOfPointsToReport", secondsInterval, maxSpeed, numOfPointsToReport);
        this.secondsInterval = secondsInterval;
        this.maxSpeed = maxSpeed;
        this.numOfPointsToReport = numOfPointsToReport;
        this.pathListener = pathListener;
        // For a transaction id of 42, the key becomes 42_PATH_TRACKER_SHARED_PREFERENCES_KEY, so
        // each transaction keeps its own saved path.
        this.prefsKey = transactionId + "_PATH_TRACKER" + "_SHARED_PREFERENCES_KEY";

        final GsonBuilder gsonBuilderFactory = new GsonBuilder();
        // Both adapters are registered for Location, so the same Gson writes the buffer in
        // onReceive and reads it back in start.
        gsonBuilderFactory.registerTypeAdapter(Location.class, new LocationSerializer());
        gsonBuilderFactory.registerTypeAdapter(Location.class, new LocationDeserializer());
        gson = gsonBuilderFactory.create();
    }

    public List<Location> getCoordinates() {
        List<Location> coordinatesCopy = new ArrayList<Location>();
        synchronized (lock) {
            coordinatesCopy.addAll(coordinates);
        }
        return coordinatesCopy;
    }

    /**
     * Copying and clearing happen under one lock, so a fix added by the receiver is either
     * returned here or kept for the next call.
     */
    public List<Location> popCoordinates() {
        List<Location> coordinatesCopy = new ArrayList<Location>();
        synchronized (lock) {
            coordinatesCopy.addAll(coordinates);
            coordinates.clear();
        }
        return coordinatesCopy;
    }

    public final void registerReceiver(Context context) {
        AppLogger.log("startPathTracker, registerReceiver");
        if (receiver == null) {
            receiver = new PathLocationReceiver();
        }

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(receiver, new IntentFilter("com.veldevia.driverbox.update.location"));
    }

    public final void unregisterReceiver(Context context) {
        AppLogger.log("startPathTracker, unregisterReceiver");
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void clear(Context context) {
        synchronized (lock) {
            coordinates.clear();
        }
        PrefsHelper.clearPreferences(context, prefsKey);
    }

    public void start(Context context) {
        // The started flag keeps a second start from reloading the buffer or registering again.
        if (!started) {
            AppLogger.log("startPathTracker");
            started = true;

            String coordinatesString = PrefsHelper.getPathTrackerCoordinates(context, prefsKey);
            Type type = new TypeToken<List<Location>>() {}.getType();
            // An empty saved string leaves the current list as it is; otherwise the loaded list
            // replaces it.
            if (coordinatesString.length() > 0) {
                synchronized (lock) {
                    coordinates = gson.fromJson(coordinatesString, type);
                }

                AppLogger.logFormat("startPathTracker,mCoordinates - {}", coordinates);
            }

            registerReceiver(context);
        }
    }

    public void stop(Context context) {
        // Unregistering drops the receiver, so the next start creates a new one whose lastTime is
        // 0 again. The buffer and its saved copy are kept.
        if (started) {
            AppLogger.log("stopPathTracker");
            unregisterReceiver(context);
            started = false;
        }
    }

    public class PathLocationReceiver extends BroadcastReceiver {

        /**
         * Time in milliseconds of the last accepted fix. Because it starts at 0, the first fix's
         * difference is so large that it passes any interval check.
         */
        public long lastTime = 0;

        /**
         * A maxSpeed or secondsInterval of 0 turns that check off. Speed must be strictly below
         * maxSpeed and the gap strictly above the interval. With an interval of 5, integer
         * division makes 5900 ms count as 5 s and be rejected, while 6000 ms passes.
         */
        public final boolean isValidPoint(long timeDifference, double speed) {
            return (maxSpeed == 0 || speed < maxSpeed) && (secondsInterval == 0 || timeDifference > secondsInterval);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            ILocationTracker.EventType eventType = (ILocationTracker.EventType) IntentEnumHelper.forType(ILocationTracker.EventType.class).fromIntent(intent);
            if (eventType != ILocationTracker.EventType.LocationUpdate) {
                return;
            }

            Location location = intent.getParcelableExtra("Location");

            // Location times are in milliseconds; the interval is in seconds
            long timeDifference = (location.getTime() - lastTime) / 1000;

            // Converts meters per second to kilometers per hour, so 10 m/s gives 10 / 1000 * 3600
            // = 36.
            double speed = ((location.getSpeed() / 1000.f) * 60 * 60);

            if (isValidPoint(timeDifference, speed)) {
                AppLogger.logFormat("new speed (kph) - {}, last time (ms) - {}, new time (ms) - {}, time difference - {}", speed, lastTime, location.getTime(), timeDifference);
                synchronized (lock) {
                    coordinates.add(location);
                    // lastTime moves only on accepted fixes, so rejected fixes do not restart the
                    // spacing.
                    lastTime = location.getTime();

                    // With a batch size of 5, the fifth accepted fix sends a copy of all five to
                    // the listener and empties the buffer. A size of 0 or 1 sends each fix on its
                    // own.
                    if (coordinates.size() >= numOfPointsToReport) {
                        List<Location> locationsCopy = new ArrayList<Location>();
                        locationsCopy.addAll(coordinates);
                        pathListener.onLocationsChanged(locationsCopy);
                        coordinates.clear();
                    }

                    // Saved after the flush, so the stored JSON holds only points not yet
                    // reported, and start can resume from them.
                    Type type = new TypeToken<List<Location>>() {
                    }.getType();
                    String coordinatesJson = gson.toJson(coordinates, type);
                    PrefsHelper.savePathTrackerCoordinates(context, prefsKey, coordinatesJson);
                }
            }

        }
    }
}
