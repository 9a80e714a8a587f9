/*
 * Manages a driver's add and resume stop flow during a ride. Position fixes from GeofenceManager
 * drive checkNearestPlannedStop, and checkAddStopAllowed picks what the view shows. addStop opens
 * a DriverStop at the nearest planned point or the last fix, and finishStop, cancelStop or a
 * geofence breach closes it. The open stop's fix and start time, the nearest and current planned
 * points and the list of resumed points are written through PrefsHelper, so startTracking can
 * rebuild them with initDriverStopFromPrefs. startTracking has to run before resumeStop, because
 * resumedStopPoints is only created there.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import com.veldevia.dbx_lib.features.location.GPSDisruptionFeatureState;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.StopsSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddResumeStopsPresenter implements GeofenceManager.GeofenceListener {

    public final StopsPresenterView view;
    /**
     * Holds the application context weakly; releaseGeofence clears it, after which every write
     * guarded by contextRef.get() != null is skipped.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Queue handler held weakly; each call site reads it once and skips the callback when it has
     * been collected.
     */
    public WeakReference<QueueActionHandler> viewRef;
    public ILocationTracker locationTracker;
    public GeofenceManager geofenceManager;

    /**
     * The stop in progress; addStop, clearStop and initDriverStop each replace it with a fresh
     * DriverStop, so start and resume times never carry over.
     */
    public DriverStop driverStop;
    /**
     * Planned point within radius of the latest fix that has not been resumed yet, or null;
     * mirrored to preferences by setNearestPlannedStopPoint.
     */
    public TitledLocation nearestPlannedPoint;
    /**
     * Planned point the open stop was added at, or null for a stop at a plain GPS fix; resumeStop
     * moves it into resumedStopPoints.
     */
    public TitledLocation currentAddedPoint;
    public List<TitledLocation> plannedStopPoints;
    /**
     * Planned points already stopped at; matching skips them, and they are stored as JSON so they
     * survive a restart.
     */
    public List<TitledLocation> resumedStopPoints;
    public final StopsSettings stopsSettings;
    public final StopEventTracker analytics;

    /**
     * Starts from stopsCounterSettings and grows by one per resumeStop only; cancelStop leaves it
     * unchanged.
     */
    public int stopsCounter;

    public AddResumeStopsPresenter(Context context,
                                   StopsSettings stopsSettings,
                                   int stopsCounterSettings,
                                   @NonNull QueueActionHandler viewRef,
                                   List<TitledLocation> plannedStopPoints,
                                   @NonNull ILocationTracker locationTracker,
                                   @NonNull StopsPresenterView view, StopEventTracker analytics) {

        AppLogger.logValues("Create AddResumeStopsPresenter, stopsSettings = {}", stopsSettings);
        this.stopsSettings = stopsSettings;
        this.locationTracker = locationTracker;
        this.viewRef = new WeakReference<>(viewRef);
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.view = view;
        stopsCounter = stopsCounterSettings;
        this.analytics = analytics;
        initPlannedStops(plannedStopPoints);
    }

    // Shared Preferences

    public static void clearPlannedStopsSharedPrefs(Context context) {

        AppLogger.log("clearPlannedStopsSharedPrefs");
        PrefsHelper.clearPlannedStopPreferences(context);
    }

    public static void clearStopsSharedPrefs(Context context) {

        AppLogger.log("clearStopsSharedPrefs");
        PrefsHelper.clearAddStopPreferences(context);
    }

    /**
     * Returns true if stops configured and enabled
     */

    public static boolean isStopFeatureEnabled(StopsSettings stopsSettings, boolean isStand) {
        if (stopsSettings != null) {
            boolean radiusStopsEnabled = stopsSettings.getPlannedStopRadiusInMeters() > 0 && isStand;
            boolean maxStopsEnabled = stopsSettings.getMaxNumberOfStops() > 0;
            return radiusStopsEnabled || maxStopsEnabled;
        } else {
            return false;
        }
    }

    public void setPlannedStopPoints(List<TitledLocation> plannedStopPoints) {

        // Unlike initPlannedStops, a null list is not accepted here, because the ArrayList copy
        // constructor throws on null.
        this.plannedStopPoints = new ArrayList<>(plannedStopPoints);
    }

    /**
     * Scans planned points in list order and takes the first one within the radius that is not yet
     * resumed, saving it and returning at once. Each point that fails on the way resets the
     * nearest point to null, so with radius 100, A at 150 m and B at 80 m, A writes null and then
     * B is chosen. An empty list leaves the previous nearest point untouched and only refreshes
     * the view.
     */
    public void checkNearestPlannedStop(Location currentLocation) {
        for (TitledLocation plannedStopPoint : plannedStopPoints) {
            //if planned stop not in addedStops
            if (resumedStopPoints == null || resumedStopPoints.indexOf(plannedStopPoint) == -1) {
                Location stopPointLocation = new Location("");
                stopPointLocation.setLatitude(plannedStopPoint.getLatitude());
                stopPointLocation.setLongitude(plannedStopPoint.getLongitude());
                // Both sides are in meters and the test is inclusive, so a point exactly at the
                // radius counts.
                if (currentLocation.distanceTo(stopPointLocation) <= stopsSettings.getPlannedStopRadiusInMeters()) {
                    setNearestPlannedStopPoint(plannedStopPoint);
                    view.updateStopsVisibility();
                    return;
                }
            }
            setNearestPlannedStopPoint(null);
        }
        view.updateStopsVisibility();
    }

    /**
     * Takes the stop position from the nearest planned point, else from the last fix, and records
     * a stop only when a last fix exists. With no fix it logs an error and still returns the
     * Location, whose coordinates are then the planned point's or the defaults.
     */
    public Location addStop() {

        AppLogger.log("addStop enter");
        Location lastLocation = locationTracker.getLastLocation();
        Location addedStopLocation = new Location("");
        if (nearestPlannedPoint != null) {
            addedStopLocation.setLatitude(nearestPlannedPoint.getLatitude());
            addedStopLocation.setLongitude(nearestPlannedPoint.getLongitude());
        } else if (lastLocation != null) {
            addedStopLocation.setLatitude(lastLocation.getLatitude());
            addedStopLocation.setLongitude(lastLocation.getLongitude());
        }
        if (lastLocation == null) {
            Throwable error = new Throwable("Attempting to add stop point while last known location unavailable");
            AppLogger.logThrowable(error);
        } else {
            // Starts from a new DriverStop so a previous stop's resume time cannot make
            // isDriverInStop false.
            initDriverStop();
            driverStop.setLatitude(addedStopLocation.getLatitude());
            driverStop.setLongitude(addedStopLocation.getLongitude());
            if (nearestPlannedPoint != null) {
                driverStop.setPlannedLatitude(nearestPlannedPoint.getLatitude());
                driverStop.setPlannedLongitude(nearestPlannedPoint.getLongitude());
            }
            String addStopStartTime = DateFormatter.format(new Date(getCurrentTimeMillis()));
            AppLogger.logValue("Add stop startTimeIso - {}", addStopStartTime);
            driverStop.setStartTime(addStopStartTime);
            if (contextRef.get() != null) {

                // Stores the raw fix, not addedStopLocation, with the start time;
                // initDriverStopFromPrefs rebuilds driverStop from these and the saved nearest
                // point.
                PrefsHelper.saveAddStopData(contextRef.get(), lastLocation, addStopStartTime);
            }

            view.onStopAdded(addStopStartTime);
            QueueActionHandler handler = viewRef.get();
            if (handler != null) {
                handler.onAddStop(driverStop);
            }

            AppLogger.logValues("Timestamp bug setCurrentAddedPoint mNearestPlannedStopPoint!=null {}", (nearestPlannedPoint != null));
            // Records which planned point this stop belongs to, or null for an unplanned stop, so
            // resumeStop can add it to resumedStopPoints.
            setCurrentAddedPoint(nearestPlannedPoint);

            // analytics
            RideStatus rideStatus = view.getRideStatus();
            if (rideStatus != null) {
                int orderId = rideStatus.getOrder().getId();
                // Planned stops report stopCount + 1 here (stopCount 2 gives 3), while cancelStop
                // and resumeStop use stopCount; unplanned stops use -1.
                int stopIndex = driverStop.isPlanned() ? (rideStatus.getStopCount() + 1) : -1;
                double pointLatitude = driverStop.isPlanned() ? driverStop.getPlannedLatitude() : driverStop.getLatitude();
                double pointLongitude = driverStop.isPlanned() ? driverStop.getPlannedLongitude() : driverStop.getLongitude();
                analytics.onStopNearby(orderId, stopIndex, driverStop.isPlanned(), pointLatitude, pointLongitude, driverStop.getLatitude(), driverStop.getLongitude(), 0, 0);
            }

        }
        return addedStopLocation;
    }

    @Override
    public void onLocationUpdate(Location location) {

        // Re-evaluates the nearest planned point for every fix the geofence reports.
        checkNearestPlannedStop(location);
    }

    /**
     * Returns the distance in meters to the nearest planned point only when a confirmation for it
     * is shown; every other path returns null. With a positive radius and no GPS disruption, a
     * known nearest point asks for confirmation; otherwise checkResumedPointsNearby shows one of
     * two dialogs. With radius 0 or an active disruption the stop limit decides, e.g. counter 3
     * and limit 3 report the limit.
     */
    public Float checkAddStopAllowed() {
        Float distanceToPlan = null;
        AppLogger.logValues("addStop allowed planned stop radius - {}", stopsSettings.getPlannedStopRadiusInMeters());
        // Without a last fix nothing is shown and null is returned.
        if (locationTracker != null && locationTracker.getLastLocation() != null) {
            if (stopsSettings.getPlannedStopRadiusInMeters() > 0 && !isGpsDisruptionActive()) {
                if (nearestPlannedPoint != null) {
                    AppLogger.log("addStop mIsStopAllowed true");
                    view.showAddStopConfirmation();
                    Location currentLocation = locationTracker.getLastLocation();
                    // The fix is read again, so the distance uses the newest location even if it
                    // changed since the check above.
                    if (currentLocation != null) {
                        distanceToPlan = currentLocation.distanceTo(nearestPlannedPoint.toLocation());
                    }
                } else {
                    checkResumedPointsNearby();
                    AppLogger.log("addStop mIsStopAllowed false");
                }

            } else if (isReachedMaxStops()) {
                AppLogger.log("addStop isReachedMaxStops true");
                view.onMaxStopsReached(stopsCounter);
            } else {
                AppLogger.log("addStop isReachedMaxStops false");
                view.showAddStopConfirmation();
            }
        } else {
            AppLogger.log("addStop mIsStopAllowed false - last location is unknown");
        }
        return distanceToPlan;
    }

    /**
     * driverStop must be non-null when a ride status exists, since analytics reads it before
     * clearStop replaces it. A cancelled stop is not added to resumedStopPoints and does not count
     * toward the limit.
     */
    public void cancelStop() {

        AppLogger.log("cancelStop");
        RideStatus rideStatus = view.getRideStatus();
        // analytics
        if (rideStatus != null) {
            int orderId = rideStatus.getOrder().getId();
            int stopIndex = driverStop.isPlanned() ? rideStatus.getStopCount() : -1;
            double pointLatitude = driverStop.isPlanned() ? driverStop.getPlannedLatitude() : driverStop.getLatitude();
            double pointLongitude = driverStop.isPlanned() ? driverStop.getPlannedLongitude() : driverStop.getLongitude();
            analytics.onStopPassed(orderId, stopIndex, driverStop.isPlanned(), pointLatitude, pointLongitude, driverStop.getLatitude(), driverStop.getLongitude(), 0);
        }
        // Clears the saved planned point so a later resume does not add it to resumedStopPoints.
        setCurrentAddedPoint(null);
        clearStop();
        view.onStopFinished();

        QueueActionHandler handler = viewRef.get();
        if (handler != null) {
            handler.onCancelStop();
        }
    }

    public void refreshView() {
        view.updateStopsVisibility();
    }

    /**
     * Shows exactly one dialog. It shows already-added when the last fix is within the radius of
     * any resumed point; otherwise it shows not-in-radius, which also appears when the list or the
     * fix is missing.
     */
    public final void checkResumedPointsNearby() {
        if (resumedStopPoints != null && locationTracker != null && locationTracker.getLastLocation() != null) {
            Location currentLocation = locationTracker.getLastLocation();
            for (TitledLocation stopPoint : resumedStopPoints) {
                Location stopPointLocation = new Location("");
                stopPointLocation.setLatitude(stopPoint.getLatitude());
                stopPointLocation.setLongitude(stopPoint.getLongitude());
                if (currentLocation.distanceTo(stopPointLocation) <= stopsSettings.getPlannedStopRadiusInMeters()) {
                    view.showStopAlreadyAddedDialog();
                    return;
                }
            }
        }
        view.showStopNotInRadiusDialog();
    }

    /**
     * Clear stop fields and shared preferences
     */

    public final void clearStop() {

        if (contextRef.get() != null) {

            clearStopsSharedPrefs(contextRef.get());
        }

        // A fresh DriverStop has no start time, so isDriverInStop turns false even when the
        // context is gone and preferences were not cleared.
        initDriverStop();
    }

    public void releaseGeofence() {

        // Acts once: clearing contextRef makes any later call skip the stop.
        if (geofenceManager != null && contextRef != null && contextRef.get() != null) {

            geofenceManager.stop(contextRef.get());
            contextRef.clear();
        }
    }

    public void finishStop() {

        long currentTime = getCurrentTimeMillis();
        AppLogger.logValues("finishStop - time {}", currentTime);
        // Resumes with the current clock time and finishButton true, which is passed on to
        // analytics.
        resumeStop(currentTime, true);
    }

    /**
     * Sets resume time and passes the stop to the handler.
     *
     * @param currentTime time when stop ended.
     * @param finishButton if resume comes from finish stop pressed (vs auto when geofence breached)
     */

    public final void resumeStop(long currentTime, boolean finishButton) {

        // Order matters. The resume time is set first so the duration below can be computed. The
        // point is added to resumedStopPoints before checkNearestPlannedStop, so it is no longer
        // matched. clearStop runs last because the handler and analytics still read driverStop.
        AppLogger.logValues("Resume stop currentTimeMs - {}", currentTime);
        driverStop.setResumeTime(DateFormatter.format(new Date(currentTime)));
        QueueActionHandler handler = viewRef.get();
        if (handler != null) {
            handler.onStopCompleted(driverStop);

        }
        if (currentAddedPoint != null) {
            resumedStopPoints.add(currentAddedPoint);
        } else {
            AppLogger.warn("mCurrentAddedPoint is null!");
        }

        // analytics
        RideStatus rideStatus = view.getRideStatus();
        if (rideStatus != null) {
            int orderId = rideStatus.getOrder().getId();
            int stopIndex = driverStop.isPlanned() ? rideStatus.getStopCount() : -1;
            double pointLatitude = driverStop.isPlanned() ? driverStop.getPlannedLatitude() : driverStop.getLatitude();
            double pointLongitude = driverStop.isPlanned() ? driverStop.getPlannedLongitude() : driverStop.getLongitude();
            int pickupPointsCounter = 0;
            int stopDuration = 0;
            if (driverStop.getStartTime() != null && driverStop.getResumeTime() != null) {
                try {
                    // Whole minutes, truncated by toMinutes: a gap of 479000 ms gives 7. A parse
                    // failure leaves 0.
                    stopDuration = (int) TimeUnit.MILLISECONDS.toMinutes(DateFormatter.parse(driverStop.getResumeTime()).getTime() - DateFormatter.parse(driverStop.getStartTime()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            analytics.onStopPointReached(orderId, stopIndex, driverStop.isPlanned(), pointLatitude, pointLongitude, driverStop.getLatitude(), driverStop.getLongitude(), finishButton, pickupPointsCounter, stopDuration, rideStatus.getOrder().isHasFakePassenger());
        }

        // Saves the list including the point just added, before the current point is cleared.
        PrefsHelper.saveAddedStopPoints(contextRef.get(), resumedStopPoints);
        setCurrentAddedPoint(null);
        if (locationTracker != null) {
            Location lastLocation = locationTracker.getLastLocation();
            if (lastLocation != null) {
                checkNearestPlannedStop(lastLocation);
            }
        }
        // Geofence resumes count too, so isReachedMaxStops sees every completed stop.
        stopsCounter++;
        view.onStopFinished();
        clearStop();
    }


    public long getCurrentTimeMillis() {
        // Single time source for stop start and finish timestamps.
        return Clock3.currentTimeMillis();
    }

    /**
     * Returns start time of currently going stop, or 0 if not in stop
     */

    public long getStopStartTimeMillis() {
        // Returns 0 when no stop is open, when the start time is empty, or when it fails to parse.
        if (isDriverInStop() && !StringUtils.isEmpty(driverStop.getStartTime())) {
            try {
                return DateFormatter.parse(driverStop.getStartTime()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public final void initDriverStop() {
        AppLogger.log("initDriverStop");
        driverStop = new DriverStop();
    }

    /**
     * Checks data in shared preferences and create new @{@link DriverStop} with those data.
     *  @param geoFenceBreachedTimeMs - time of geofence break or 0
     */

    public final void initDriverStopFromPrefs(long geoFenceBreachedTimeMs) {
        Location addStopLocation;
        String addStopStartTime;


        // Without a context nothing is restored, and resumedStopPoints keeps its earlier value,
        // which may still be null.
        if (contextRef.get() == null) {
            return;
        }

        addStopLocation = PrefsHelper.getAddStopLocation(contextRef.get());
        addStopStartTime = PrefsHelper.getAddStopTime(contextRef.get());
        nearestPlannedPoint = PrefsHelper.getNearestPlannedStopPoint(contextRef.get());

        // A stop is rebuilt only if both the location and the start time were saved; otherwise
        // driverStop is left as it is.
        if (addStopLocation != null && addStopStartTime != null) {
            driverStop = new DriverStop();
            driverStop.setLatitude(addStopLocation.getLatitude());
            driverStop.setLongitude(addStopLocation.getLongitude());
            if (null != nearestPlannedPoint) {
                driverStop.setPlannedLatitude(nearestPlannedPoint.getLatitude());
                driverStop.setPlannedLongitude(nearestPlannedPoint.getLongitude());
            }
            driverStop.setStartTime(addStopStartTime);
            AppLogger.logValue("Add stop addStopStartTime - {}", addStopStartTime);
            // A positive breach time closes the restored stop at that moment with finishButton
            // false; 0 instead re-announces the open stop to the handler.
            if (geoFenceBreachedTimeMs > 0) {
                AppLogger.logValues("Add stop with GEO fence - {}", geoFenceBreachedTimeMs);
                resumeStop(geoFenceBreachedTimeMs, false);
            } else {
                QueueActionHandler handler = viewRef.get();
                if (handler != null) {
                    AppLogger.log("call onDriverAddStop");
                    handler.onAddStop(driverStop);
                }
            }
        }
        currentAddedPoint = PrefsHelper.getCurrentAddedStopPoint(contextRef.get());
        AppLogger.logValues("Timestamp bug initDriverStopFromPrefs mNearestPlannedStopPoint != null {} " +
                "&& mCurrentAddedPoint!=null {}", (nearestPlannedPoint != null), (currentAddedPoint != null));
        String json = PrefsHelper.getAddedStopPoints(contextRef.get());
        Type chatPointListType = new TypeToken<List<TitledLocation>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson returns null when no JSON is stored, so the list falls back to empty and later adds
        // still work.
        resumedStopPoints = gson.fromJson(json, chatPointListType);
        if (resumedStopPoints == null) {
            resumedStopPoints = new ArrayList<>();
        }
    }


    /**
     * Check if driver is in stop.
     * If start time exists and resume time doesn't - driver in stop
     *
     * @return {@code true} if in stops
     */

    public boolean isDriverInStop() {
        boolean result;
        result = driverStop != null && !StringUtils.isEmpty(driverStop.getStartTime()) &&
                StringUtils.isEmpty(driverStop.getResumeTime());
        AppLogger.logValues("isDriverInStop: {}", result);
        return result;
    }

    /**
     * @return {@code true} if the GPS disruption feature is on and a disruption is reported
     */
    public final boolean isGpsDisruptionActive() {
        // Both dependencies are resolved from the root container on every call.
        FeatureHubRepository featureHubRepository = DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
        GpsDisruptionMonitor gpsDisruptionMonitor = DependencyDefinitions.resolveFromRoot(GpsDisruptionMonitor.class);
        // True only when the feature state is not OFF and the disrupted flow currently holds true;
        // if either fails, the result is false.
        return !(featureHubRepository.getGpsDisruptionFeatureState().getValue() == GPSDisruptionFeatureState.OFF.getValue() || !gpsDisruptionMonitor.getDisruptedFlow().getValue());
    }

    /**
     * Checks if maximum number of allowed stops reached.
     *
     * @return Boolean
     */

    public boolean isReachedMaxStops() {
        // With a limit of 0 this is always true, since 0 >= 0; e.g. counter 2 and limit 3 give
        // false.
        boolean result = stopsCounter >= stopsSettings.getMaxNumberOfStops();
        AppLogger.logValues("isReachedMaxStops: {}, mStopsCounter {}", result, stopsCounter);
        return result;
    }

    /**
     * @return Boolean, {@code true} stop point is ready
     */

    public boolean isStopPointReady() {
        // A radius of 0 means no planned matching, so the point counts as ready; otherwise a
        // nearest planned point must be known.
        return stopsSettings.getPlannedStopRadiusInMeters() == 0 || nearestPlannedPoint != null;
    }

    /**
     * Resumes the stop in progress at the time of the geofence break.
     *
     * @param timeMs - time of geofence break
     */

    public void onGeoFenceBreached(long timeMs) {

        AppLogger.log("Timestamp bug notifyStopGeoFenceBreached");
        // Breaches while no stop is open are ignored, so a repeated breach after a resume does
        // nothing.
        if (isDriverInStop()) {
            resumeStop(timeMs, false);
        }
    }

    public void initPlannedStops(List<TitledLocation> plannedStopPoints) {

        // Builds a fresh list so later changes to the caller's list do not affect matching; null
        // leaves it empty.
        this.plannedStopPoints = new ArrayList<>();

        if (plannedStopPoints != null) {
            this.plannedStopPoints.addAll(plannedStopPoints);
        }
    }

    public void setCurrentAddedPoint(TitledLocation point) {

        AppLogger.logValues("Timestamp bug setCurrentAddedPoint stopPoint!=null {}", (point != null));
        currentAddedPoint = point;
        // Persisted on every change so initDriverStopFromPrefs can restore it after a restart.
        PrefsHelper.saveCurrentAddedStopPoint(contextRef.get(), currentAddedPoint);
    }

    public void setNearestPlannedStopPoint(TitledLocation point) {

        AppLogger.logValues("Timestamp bug setNearestPlannedStopPoint stopPoint!=null {}", (point != null));
        nearestPlannedPoint = point;
        // checkNearestPlannedStop calls this once per checked point, so a single scan may write
        // several times.
        PrefsHelper.saveNearestPlannedStopPoint(contextRef.get(), nearestPlannedPoint);

    }

    public void startTracking(long geoFenceBreachedTimeMs, Context context) {

        // Restores the saved stop before creating the GeofenceManager that reports to this
        // presenter; the passed context, not contextRef, starts it.
        initDriverStopFromPrefs(geoFenceBreachedTimeMs);
        geofenceManager = new GeofenceManager(this);
        geofenceManager.start(context);
    }


}
