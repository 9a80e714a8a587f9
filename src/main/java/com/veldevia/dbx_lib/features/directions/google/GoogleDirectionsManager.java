/*
 * Gets driving estimates from the Google Directions web API and turns them into
 * EstimatedTimeArrival objects. init must run first: it reads the settings, creates a
 * single-thread executor and takes the HTTP client from ExternalProtocolFactory. estimate and
 * estimateWithWaypoints hand the work to requestEta as a Future. The worker builds query
 * parameters through buildParams and buildWaypoints, sends the request according to apiMode, and
 * reduces the first returned route with parseEta. The caller blocks on the Future with a timeout,
 * and every outcome ends either as a successful estimate or as a failure object from
 * createFailure. apiMode is read and changed by the worker and can switch for good from MixedMode
 * to Account.
 */
package com.veldevia.dbx_lib.features.directions.google;

import android.location.Location;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.directions.EtaSource;
import com.veldevia.dbx_lib.features.directions.google.model.GoogleDirectionsResponse;
import com.veldevia.dbx_lib.features.directions.google.model.Leg;
import com.veldevia.dbx_lib.features.directions.google.model.Route;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.ApiProtocol;
import com.google.gson.annotations.SerializedName;
import unnamed.DateUtils;
import unnamed.DirectionManager;
import unnamed.EtaResult;
import unnamed.ExternalProtocolFactory;
import unnamed.FeatureHubRepository;
import unnamed.AppLogger;
import unnamed.MapsApi;
import com.google.maps.android.PolyUtil;
import unnamed.RideDataStorageRepository;
import unnamed.AnalyticsTracker;
import unnamed.StringUtils;

public class GoogleDirectionsManager implements DirectionManager {

    /**
     * Held weakly so this manager does not keep the tracker alive; notifyOrderEta skips tracking
     * once it has been collected.
     */
    public WeakReference<AnalyticsTracker> mListener;
    public RideDataStorageRepository rideDataStorage;
    /**
     * Read on each worker run; MixedMode changes it to Account after a quota response, and all
     * later requests then use the account path.
     */
    public GoogleMapsApiMode apiMode;
    /**
     * Both senders add "/directions/json" to this base.
     */
    public String baseUrl = "https://maps.googleapis.com/maps/api";

    public MapsApi httpClient;
    public ExecutorService executor;
    public String apiKey;

    /**
     * Applied to each leg's duration only when it is above zero; zero or a negative value leaves
     * durations as Google gave them.
     */
    public float trafficMultiplier;
    /**
     * Cap in seconds, taken from a minutes setting (30 minutes gives 1800); with applyLimits, any
     * leg or total above it is replaced by displayEtaSeconds.
     */
    public int maxEtaSeconds;
    public int displayEtaSeconds;

    /**
     * Caller-side wait limit; zero or a negative value makes estimateWithWaypoints wait 5000 ms
     * instead.
     */
    public int timeoutMs;
    /**
     * When true, buildParams sends the current epoch second as departure_time.
     */
    public boolean useDepartureTime;

    /**
     * Must run before any estimate, because executor, httpClient and apiMode are null until set
     * here. The key is passed to the factory before the client is taken from it.
     */
    @Override
    public void init(SystemSettings systemSettings, String key, FeatureHubRepository featureHub, AnalyticsTracker analytics, RideDataStorageRepository orderRepository, ApiProtocol apiProtocol) {

        apiKey = key;
        apiMode = systemSettings.getGoogleMapsApiMode();
        trafficMultiplier = featureHub.getEtaFactor();
        maxEtaSeconds = systemSettings.getGoogleEtaMaxValueInMinutes() * 60;
        displayEtaSeconds = systemSettings.getGoogleEtaValueToDisplayIfBiggerThanMax() * 60;
        timeoutMs = systemSettings.getGoogleDirectionApiTimeoutMs();
        executor = Executors.newSingleThreadExecutor();
        mListener = new WeakReference<>(analytics);
        ExternalProtocolFactory.setGoogleKey(key);
        httpClient = ExternalProtocolFactory.getMapsApi();
        useDepartureTime = featureHub.isAdvancedDirectionsApiEnabled();
        rideDataStorage = orderRepository;
    }

    /**
     * synchronous, no waypoints
     */
    @Override
    public EstimatedTimeArrival estimate(TitledLocation origin, TitledLocation destination, boolean applyLimits, String mode, boolean shouldOptimizeRoute) {
        // Null waypoints become an empty list in estimateWithWaypoints, so no waypoints parameter
        // is sent.
        return estimateWithWaypoints(null, origin, destination, applyLimits, mode, shouldOptimizeRoute);
    }

    /**
     * synchronous, with waypoints
     */
    @Override
    public EstimatedTimeArrival estimateWithWaypoints(List<? extends Location> waypoints, TitledLocation origin, TitledLocation destination, boolean applyLimits, String mode, boolean shouldOptimizeRoute) {
        // Without both endpoints no request is made, and the result is a NoCurrentLocation
        // failure.
        if (origin == null || destination == null) {
            AppLogger.info("Received null origin or destination, can't get ETA!");
            return createFailure(EstimatedTimeArrival.FailureReason.NoCurrentLocation, "No current location");
        }

        EtaResult<EstimatedTimeArrival> etaResult = null;
        // Copies into a plain List<Location>, because requestEta does not accept the wildcard
        // type.
        List<Location> realWaypoints = new ArrayList<>();
        if (waypoints != null) {
            realWaypoints.addAll(waypoints);
        }
        Future<EtaResult<EstimatedTimeArrival>> future = requestEta(
                origin.getLatitude(), origin.getLongitude(),
                realWaypoints,
                destination.getLatitude(), destination.getLongitude(),
                mode, applyLimits, shouldOptimizeRoute);
        try {
            if (future != null) {
                // Runs on the calling thread while the request may already be in flight on the
                // executor.
                notifyOrderEta();
                // Blocks the caller for at most timeoutMs, or 5 seconds when the settings give none.
                // The task is not cancelled on timeout.
                etaResult = future.get(timeoutMs > 0 ? timeoutMs : 5000L, TimeUnit.MILLISECONDS);
            }
        } catch (TimeoutException e) {
            // The wait ran out; the worker keeps running, but its result is dropped.
            AppLogger.error("Timeout error when calling ETA. error={}", e.getMessage());
            return createFailure(EstimatedTimeArrival.FailureReason.Timeout, "Time out");
        } catch (Exception e) {
            // Any other exception lands here, including an interruption or an exception thrown
            // inside the worker, which arrives wrapped; all are reported as Network failures.
            AppLogger.error("Received error when calling ETA. error={}", e.getMessage());
            return createFailure(EstimatedTimeArrival.FailureReason.Network, "Network issue");
        }

        if (etaResult != null) {
            //if failed, create a failure eta
            if (!etaResult.isSuccess()) {
                // The HTTP code becomes the error text: code 0, meaning no HTTP response, maps to
                // Network, and any other code maps to Google, for example "500" with Google.
                String failReason = String.valueOf(etaResult.getHttpCode());
                return createFailure(etaResult.getHttpCode() == 0 ? EstimatedTimeArrival.FailureReason.Network : EstimatedTimeArrival.FailureReason.Google,
                        failReason);
            } else if (etaResult.getArrival() != null) {
                // The worker also stores failure estimates here for non-OK statuses, so callers
                // must still check isSuccess on the returned object.
                EstimatedTimeArrival estimatedTimeArrival = etaResult.getArrival();
                AppLogger.debug("got estimatedTimeArrival: {}", estimatedTimeArrival.toJson());
                return estimatedTimeArrival;
            } else {
                AppLogger.warn("Received null for ETA, probably feature is disabled");
            }
        }
        // Reached when no Future was returned, or when the result holds no arrival.
        return createFailure(EstimatedTimeArrival.FailureReason.Unknown, "Undefined");
    }

    /**
     * Joins waypoints as "lat,lng|lat,lng"; a point whose latitude or longitude is exactly 0 is
     * dropped. For example, (1.5,2.5), (0,3) and (4,5) give "1.5,2.5|4.0,5.0". Null is returned
     * when no point survives, and buildParams then leaves the parameter out.
     */
    public final String buildWaypoints(List<Location> waypoints) {
        String waypointsParams = null;
        if (waypoints != null && waypoints.size() > 0) {
            StringBuilder waypointBuilder = new StringBuilder();
            for (Location waypoint : waypoints) {
                if (waypoint.getLatitude() != 0d && waypoint.getLongitude() != 0d) {
                    waypointBuilder.append(String.format("%s,%s|", String.valueOf(waypoint.getLatitude()), String.valueOf(waypoint.getLongitude())));
                }
            }
            if (waypointBuilder.length() > 0) {
                // Strips the trailing separator left by the last append.
                waypointBuilder.deleteCharAt(waypointBuilder.lastIndexOf("|"));
                waypointsParams = waypointBuilder.toString();
            }
        }
        return waypointsParams;
    }

    /**
     * Uses only the first route and returns null when there are no routes or that route has no
     * legs. Each leg takes its duration in traffic if present, else its plain duration, then
     * applies the multiplier and the leg cap before adding to the totals.
     */
    public final EstimatedTimeArrival parseEta(GoogleDirectionsResponse res, boolean applyLimits) {
        EstimatedTimeArrival primaryEstimatedTime = null;
        if (res.getRoutes().size() > 0) {
            Route route = res.getRoutes().get(0);
            if (route.getLegs().size() > 0) {
                primaryEstimatedTime = new EstimatedTimeArrival();
                primaryEstimatedTime.setEtaSource(EtaSource.Google);

                int sumDuration = 0;
                int sumDistance = 0;
                long timeStamp = nowSeconds();
                primaryEstimatedTime.setReceivedEtaTimestamp(timeStamp);
                final int legSize = route.getLegs().size();
                for (int legIndex = 0; legIndex < legSize; legIndex++) {
                    Leg leg = route.getLegs().get(legIndex);
                    int distanceInMeters = leg.getDistance().getValue();
                    int durationInSeconds;
                    if (leg.getDurationInTraffic() != null) {
                        durationInSeconds = leg.getDurationInTraffic().getValue();
                    } else {
                        durationInSeconds = leg.getDuration().getValue();
                    }
                    if (trafficMultiplier > 0f) {
                        // Compound assignment works in float and truncates back to int: 601
                        // seconds times 1.5 gives 901.5, which is stored as 901.
                        durationInSeconds *= trafficMultiplier;
                    }
                    // if duration is bigger - update to default max
                    if (applyLimits && durationInSeconds > maxEtaSeconds) {
                        // Capped legs feed the sum, so a total built from legs that are all under
                        // the cap can still exceed it and is capped again after the loop.
                        durationInSeconds = displayEtaSeconds;
                    }
                    sumDistance = sumDistance + distanceInMeters;
                    sumDuration = sumDuration + durationInSeconds;

                    // add leg to result
                    if (legSize > 1) {
                        // Child estimates exist only for multi-leg routes and are added in route
                        // order.
                        EstimatedTimeArrival localEstimateTime = new EstimatedTimeArrival();
                        localEstimateTime.setEtaSource(EtaSource.Google);
                        localEstimateTime.setDistanceInMeters(distanceInMeters);
                        localEstimateTime.setDurationInSeconds(durationInSeconds);
                        List<LatLng> legPoints = new ArrayList<>();
                        for (int i = 0; i < leg.steps.size(); i++) {
                            legPoints.addAll(PolyUtil.decode(leg.steps.get(i).getPolyline().getEncodedPoints()));
                        }
                        // All step points of the leg are decoded and joined, thinned by
                        // PolyUtil.simplify with a 1.0 metre tolerance, then encoded again.
                        localEstimateTime.setEncodedPolyLine(PolyUtil.encode(PolyUtil.simplify(legPoints, 1.0)));
                        localEstimateTime.setReceivedEtaTimestamp(timeStamp);
                        // Every leg counts from the shared timestamp plus the durations of all
                        // legs up to and including this one.
                        localEstimateTime.setRouteEtaInSeconds(timeStamp + sumDuration);
                        primaryEstimatedTime.addLeg(localEstimateTime);
                    }
                }
                // if duration is bigger - update to default max
                if (applyLimits && sumDuration > maxEtaSeconds) {
                    AppLogger.trace("Duration ({}) is bigger than the max threshold ({}). default to {}", sumDuration, maxEtaSeconds, displayEtaSeconds);
                    // Only the parent total is replaced; child legs keep their own values. For
                    // example, with a 600 s cap and a 300 s display value, two 500 s legs stay 500
                    // s each while the parent becomes 300 s.
                    sumDuration = displayEtaSeconds;
                }
                primaryEstimatedTime.setDurationInSeconds(sumDuration);
                primaryEstimatedTime.setDistanceInMeters(sumDistance);
                // Arrival time is the shared timestamp plus the total after capping.
                primaryEstimatedTime.setRouteEtaInSeconds(timeStamp + sumDuration);
                // The parent uses Google's overview polyline, while legs use their rebuilt step
                // points.
                primaryEstimatedTime.setEncodedPolyLine(route.getOverviewPolyLine().getEncodedPoints());
            } else {
                AppLogger.info("Response received with no legs. return null");
            }
        } else {
            AppLogger.info("Response received with no routes. return null");
        }
        return primaryEstimatedTime;
    }

    public long nowSeconds() {
        // Integer division truncates to whole epoch seconds.
        return DateUtils.currentTimeMillis() / 1000;
    }

    /**
     * Only reason and text are set; distance and duration stay 0 and the source keeps its GTServer
     * default rather than Google.
     */
    public final EstimatedTimeArrival createFailure(EstimatedTimeArrival.FailureReason failureReason, String errorDesc) {
        AppLogger.verbose("ETARepository failure reason : {}", failureReason);
        EstimatedTimeArrival eta = new EstimatedTimeArrival();
        eta.setFailureReason(failureReason);
        eta.setErrorDesc(errorDesc);
        return eta;
    }

    /**
     * origin, destination and sensor=true are always present; mode and key are added only when not
     * empty, and waypoints only when buildWaypoints returns a value.
     */
    public Map<String, String> buildParams(double originLat, double originLng, List<Location> waypoints, double destLat, double destLng,
                                        String mode, boolean shouldOptimizeRoutes) {
        Map<String, String> params = new HashMap<>();
        params.put("origin", String.format("%s,%s", String.valueOf(originLat), String.valueOf(originLng)));
        params.put("destination", String.format("%s,%s", String.valueOf(destLat), String.valueOf(destLng)));
        params.put("sensor", "true");

        if (useDepartureTime) {
            // Called from the worker, so the departure time is taken when the request is built,
            // not when the caller asked.
            params.put("departure_time", String.valueOf(nowSeconds()));
        }

        if (!StringUtils.isEmpty(mode)) {
            params.put("mode", mode);
        }

        String wayPoints = buildWaypoints(waypoints);
        if (wayPoints != null) {
            // With route optimisation on, "via:" is added once, in front of the whole list, for
            // example "via:1.5,2.5|4.0,5.0".
            params.put("waypoints", shouldOptimizeRoutes ? String.format("via:%s", wayPoints) : wayPoints);
        }

        if (!StringUtils.isEmpty(apiKey)) {
            params.put("key", apiKey);
        }
        return params;
    }

    /**
     * Submits the work to the single-thread executor, so requests run one at a time; time spent
     * queued behind earlier requests counts against the caller's timeout.
     */
    public Future<EtaResult<EstimatedTimeArrival>> requestEta(double originLat, double originLng, List<Location> waypoints, double destLat, double destLng,
                                                   String mode, boolean applyLimits, boolean shouldOptimizeRoutes) {

        Callable<EtaResult<EstimatedTimeArrival>> worker = new Callable<EtaResult<EstimatedTimeArrival>>() {
            @Override
            public EtaResult<EstimatedTimeArrival> call() throws IOException, TimeoutException, Exception {
                long startTimeMs = System.currentTimeMillis();
                GoogleDirectionsResponse res = null;
                EstimatedTimeArrival estimatedTimeArrival;
                switch (apiMode) {
                    case Public:
                        res = sendPublicRequest(originLat, originLng, waypoints, destLat, destLng, mode, shouldOptimizeRoutes);
                        break;

                    case Account:
                        res = sendAccountRequest(originLat, originLng, waypoints, destLat, destLng, mode, shouldOptimizeRoutes);
                        break;

                    case MixedMode:
                        res = sendPublicRequest(originLat, originLng, waypoints, destLat, destLng, mode, shouldOptimizeRoutes);
                        // In MixedMode the public request goes first; an OVER_QUERY_LIMIT status
                        // switches apiMode to Account for good and repeats the request once on the
                        // account path.
                        if (res != null && "OVER_QUERY_LIMIT".equalsIgnoreCase(res.getStatus())) {
                            AppLogger.warn("Received OVER_QUERY_LIMIT from Google. fallback to Account mode requests from now");
                            apiMode = GoogleMapsApiMode.Account;
                            res = sendAccountRequest(originLat, originLng, waypoints, destLat, destLng, mode, shouldOptimizeRoutes);
                        }
                        break;
                }

                EtaResult<EstimatedTimeArrival> etaResult = new EtaResult<>();
                // A null response leaves the result with no arrival and no HTTP code set.
                if (res != null) {
                    etaResult.setHttpCode(res.getHttpCode());
                    etaResult.setThrowable(res.getThrowable());
                    if ("OK".equalsIgnoreCase(res.getStatus())) {
                        estimatedTimeArrival = parseEta(res, applyLimits);
                        // Response time is measured from the worker's start, so it includes any
                        // MixedMode retry.
                        estimatedTimeArrival.setResponseTimeMillis(System.currentTimeMillis() - startTimeMs);
                        etaResult.setArrival(estimatedTimeArrival);
                    } else {
                        AppLogger.trace("Received http={} ,status={}", res.getHttpCode(), res.getStatus());
                        EstimatedTimeArrival.FailureReason reason = EstimatedTimeArrival.FailureReason.Google;
                        // An IOException marks the failure as Network, and any other non-OK status
                        // as Google; the status string becomes the error text.
                        if (etaResult.getThrowable() != null && etaResult.getThrowable() instanceof IOException) {
                            reason = EstimatedTimeArrival.FailureReason.Network;
                        }
                        estimatedTimeArrival = createFailure(reason, res.getStatus());
                        estimatedTimeArrival.setResponseTimeMillis(System.currentTimeMillis() - startTimeMs);
                        etaResult.setArrival(estimatedTimeArrival);
                    }
                }

                return etaResult;
            }
        };

        return executor.submit(worker);
    }

    /**
     * Builds the shared parameters and sends a GET-style directions call through httpClient to
     * baseUrl plus "/directions/json".
     */
    public final GoogleDirectionsResponse sendAccountRequest(double originLat, double originLng, List<Location> waypoints, double destLat, double destLng,
                                                        String mode, boolean shouldOptimizeRoutes) {

        Map<String, String> params = buildParams(originLat, originLng, waypoints, destLat, destLng, mode, shouldOptimizeRoutes);
        String uri = baseUrl + "/directions/json";

        return httpClient.getGoogleDirections(uri, params);
    }

    /**
     * Builds the same parameters and URI as sendAccountRequest.
     */
    public final GoogleDirectionsResponse sendPublicRequest(double originLat, double originLng, List<Location> waypoints, double destLat, double destLng,
                                                       String mode,
                                                       boolean shouldOptimizeRoutes) {

        Map<String, String> params = buildParams(originLat, originLng, waypoints, destLat, destLng, mode, shouldOptimizeRoutes);
        String uri = baseUrl + "/directions/json";
        return httpClient.getGoogleDirections(uri, params);
    }


    /**
     * Reports the current order's id, status name, location service environment and the current
     * time to the tracker. It does nothing when there is no order or the tracker has been
     * collected.
     */
    public void notifyOrderEta() {
        GetTaxiDriverBoxApp.getAppContext();

        Order order = rideDataStorage.getRideStatus().getOrder();
        if (order != null) {
            if (mListener.get() != null) {
                mListener.get().trackOrderStatus(order.getId(), order.getStatus().name(), DataManager.getInstance().getSystemSetting().getLocationServiceEnv(), DateUtils.currentTimeMillis());
            }
        }
    }

    /**
     * Gson reads "1" as Account and "2" as MixedMode; Public has no annotation, so it matches its
     * own name.
     */
    public static enum GoogleMapsApiMode {
        Public,
        @SerializedName("1") Account,
        @SerializedName("2") MixedMode;

        /**
         * Returns a new array each call, listing the three modes in declaration order.
         */
        public static GoogleMapsApiMode[] getAllModes() {
            return new GoogleMapsApiMode[]{Public, Account, MixedMode};
        }
    }
}
