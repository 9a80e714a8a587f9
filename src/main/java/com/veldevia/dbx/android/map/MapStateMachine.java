/*
 * Drives the map camera and markers through three states. Idle moves the camera with each new
 * location, UserInteract holds off after the user touches the map, and TwoDimensionPreview shows a
 * bounds preview. Events travel as Messages whose what is the ordinal of a MapStateMachineEvents
 * constant. A touch moves Idle or the preview to UserInteract, a two-dimension event opens the
 * preview, and timeouts or the my-location event bring the machine back to Idle. Timeouts are
 * delayed messages on the machine's handler and are removed when their state exits. Most public
 * methods outside the states pass their arguments straight to the shared MapController.
 */
package com.veldevia.dbx.android.map;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.ZoomBySpeed;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.StateMachine;
import unnamed.BoostPolygonResult;
import unnamed.GoogleMapWrapper;
import unnamed.HeatMapData;
import unnamed.AppLogger;
import unnamed.MapController;
import unnamed.State;

public class MapStateMachine extends StateMachine
{
    public static final String LOG_TAG = MapStateMachine.class.getCanonicalName();

    /**
     * Messages carry the ordinal and fromIndex maps it back through values(), so reordering the
     * constants changes what queued messages mean. A what outside the range throws
     * ArrayIndexOutOfBoundsException.
     */
    public enum MapStateMachineEvents
    {
        OnNewLocationEvent,
        OnTouchEvent,
        OnTwoDimensionEvent,
        OnTwoDimensionTimeout,
        OnUserInteractTimeout,
        OnMyLocationEvent;

        public static MapStateMachineEvents[] allEvents()
        {
            return new MapStateMachineEvents[] {
                    OnNewLocationEvent,
                    OnTouchEvent,
                    OnTwoDimensionEvent,
                    OnTwoDimensionTimeout,
                    OnUserInteractTimeout,
                    OnMyLocationEvent,
            };
        }

        public static MapStateMachineEvents fromIndex(int index) {
            return values()[index];
        }
    }

    /**
     * Entered as the initial state and after a timeout, a my-location event or a reset. On entry
     * it clears routes, fits the markers and replays the last known location so the camera catches
     * up at once.
     */
    public class IdleState extends State{
        @Override
        public void enter()
        {
            AppLogger.debug("Nav", "IdleState - enter");
            mapController.clearRoutes();
            mapController.zoomToFit();
            sendCurrentLocation();
        }

        @Override
        public void exit()
        {
            AppLogger.debug("Nav", "IdleState - exit");
        }

        @Override
        public boolean processMessage(Message msg)
        {
            // Events not handled here, both timeouts included, make processMessage return false.
            MapStateMachineEvents event = MapStateMachineEvents.fromIndex((msg.what));

            switch (event) {
                case OnNewLocationEvent:
                    Location location = (Location)msg.obj;
                    AppLogger.debugWithArg(
                            "Nav", "OnNewLocationEvent. Displaying marker on location: {}",
                            null != location ? location.toString() : "null");
                    // New locations move the camera with animation and adapt the zoom to speed.
                    // My-location events move it without animation and skip the speed update.
                    applyLocationMarker(location, true);
                    updateSpeedFromLocation(location);
                    updateLocationOnMap(location);
                    return true;

                case OnMyLocationEvent:
                    Location myLocation = (Location)msg.obj;
                    applyLocationMarker(myLocation, false);
                    updateLocationOnMap(myLocation);
                    return true;

                case OnTouchEvent:
                    transitionTo(MapStateMachine.this.getUserInteractState());
                    return true;

                case OnTwoDimensionEvent:
                    // A copy, not msg itself, goes to deferMessage before the transition. The
                    // preview state's own OnTwoDimensionEvent case is what arms its timeout from
                    // arg1.
                    forwardMessage(Message.obtain(msg));
                    transitionTo(MapStateMachine.this.getTwoDimensionState());
                    return true;
            }

            return false;
        }

        public final void updateSpeedFromLocation(final Location location)
        {
            // A null location leaves the zoom unchanged. For example, 10 m/s becomes 36 km/h
            // before it is passed to the controller.
            if(null != location)
            {
                // meters per second to kilometers per hour
                final double speedInKPH = location.getSpeed() * 3.6;
                mapController.updateZoomForSpeed(speedInKPH);
            }
        }
    }

    /**
     * Shows the bounds preview until its timeout, a touch or a my-location event. arg1 of the
     * triggering message is the timeout in milliseconds, and arg2 equal to 1 asks for full bounds.
     */
    public class TwoDimensionPreviewState extends State{

        public boolean fullPreview = false;

        @Override
        public void enter()
        {
            AppLogger.debug("Nav", "TwoDimensionPreviewState - enter");

            // Relies on the current message being the two-dimension event that caused the
            // transition. sendTwoDimensionEvent sets arg2 to 1 when full bounds are wanted.
            Message msg = getCurrentMessage();
            int boundsPadding = mapController.getPadding();
            fullPreview = (msg.arg2 == 1);
            forwardPreviewMode(boundsPadding, fullPreview);
        }

        @Override
        public void exit()
        {
            AppLogger.debug("Nav", "TwoDimensionPreviewState - exit");
            // Removes a pending preview timeout so that it cannot fire after the machine has left
            // this state.
            forwardTwoDimensionTimeout(MapStateMachineEvents.OnTwoDimensionTimeout.ordinal());
        }

        @Override
        public boolean processMessage(Message msg)
        {
            MapStateMachineEvents event = MapStateMachineEvents.fromIndex((msg.what));

            switch (event) {
                case OnNewLocationEvent:
                    Location location = (Location)msg.obj;
                    forwardMarkerLocation(location, false);
                    return true;

                case OnTouchEvent:
                    // Also drops queued two-dimension events, so a waiting one cannot reopen the
                    // preview once the user has touched the map.
                    removeMessages(MapStateMachineEvents.OnTwoDimensionEvent.ordinal());
                    transitionToUserInteractFromPreview(getUserInteractState());
                    return true;

                case OnTwoDimensionEvent:
                    // A repeated event restarts the timer. The pending timeout is removed first,
                    // and a new one is armed only when arg1 is positive, so a 0 keeps the preview
                    // open until a touch or my-location event.
                    forwardTwoDimensionTimeoutId(MapStateMachineEvents.OnTwoDimensionTimeout.ordinal());
                    int timeout = msg.arg1;
                    if(timeout > 0)
                    {
                        armTwoDimensionTimeout(timeout);
                    }
                    return true;

                case OnMyLocationEvent:
                    // Idle's enter then clears routes, fits the markers and sends the last
                    // location again.
                    transitionToIdleOnMyLocation(getIdleState());
                    return true;

                case OnTwoDimensionTimeout:
                    transitionToIdleOnTimeout(getIdleState());
                    return true;
            }

            return false;
        }

        /**
         * Removing first keeps at most one timeout queued. With sendTwoDimensionPreview's 8000,
         * Idle returns 8 s after the last such event.
         */
        public final void armTwoDimensionTimeout(int timeOut){

            scheduleTwoDimensionTimeout(MapStateMachineEvents.OnTwoDimensionTimeout.ordinal());
            sendMessageDelayed(obtainMessage(MapStateMachineEvents.OnTwoDimensionTimeout.ordinal()), timeOut);
        }
    }

    /**
     * Entered on touch, which clears all markers. The machine returns to Idle 8 s after the first
     * location update that follows the latest touch.
     */
    public class UserInteractState extends State{

        @Override
        public void enter()
        {
            AppLogger.debug("Nav", "UserInteractState - enter");
            mapController.removeAllMarkers();
        }

        @Override
        public void exit()
        {
            AppLogger.debug("Nav", "UserInteractState - exit");
            cancelUserInteractTimeout(MapStateMachineEvents.OnUserInteractTimeout.ordinal());
        }

        @Override
        public boolean processMessage(Message msg)
        {
            MapStateMachineEvents event = MapStateMachineEvents.fromIndex((msg.what));

            switch (event)
            {
                case OnNewLocationEvent:
                    final Location location = (Location)msg.obj;
                    forwardMarkerLocation(location, false);
                    // Arming only when none is pending keeps a steady stream of locations from
                    // pushing the timeout back.
                    if(!getHandler().hasMessages(MapStateMachineEvents.OnUserInteractTimeout.ordinal()))
                    {
                        armUserInteractTimeout();
                    }

                    return true;

                case OnTouchEvent:
                    // The timeout is removed without being re-armed, so the next location update
                    // starts a fresh 8 s wait.
                    forwardUserInteractTimeout(MapStateMachineEvents.OnUserInteractTimeout.ordinal());
                    return true;

                case OnTwoDimensionEvent:
                    // Besides the deferred copy, a second copy is queued 1000 ms later. If the
                    // machine is still previewing when it arrives, it restarts the preview timer.
                    forwardTwoDimensionMessage(Message.obtain(msg));
                    transitionToTwoDimensionFromUserInteract(getTwoDimensionState());
                    sendMessageDelayed(Message.obtain(msg), 1000L);
                    return true;

                case OnUserInteractTimeout:
                    transitionToIdleOnUserInteractTimeout(getIdleState());
                    return true;

                case OnMyLocationEvent:
                    transitionToIdleFromUserInteract(getIdleState());
                    return true;
            }

            return false;
        }

        /**
         * The 8000 ms wait is fixed here, unlike the preview timeout, which is taken from the
         * message.
         */
        public final void armUserInteractTimeout(){

            scheduleUserInteractTimeout(MapStateMachineEvents.OnUserInteractTimeout.ordinal());
            sendMessageDelayed(obtainMessage(MapStateMachineEvents.OnUserInteractTimeout.ordinal()), 8000L);

        }
    }

    /**
     * Shared by all three states and by every pass-through method below.
     */
    public MapController mapController;

    public IdleState idleState = new IdleState();
    public UserInteractState userInteractState = new UserInteractState();
    public TwoDimensionPreviewState twoDimensionState = new TwoDimensionPreviewState();

    /**
     * Each state instance is created with the machine and registered before Idle is made the
     * initial state.
     */
    public MapStateMachine(MapController mapController, final Looper looper)
    {
        super(LOG_TAG, looper);
        this.mapController = mapController;
        addState(idleState);
        addState(userInteractState);
        addState(twoDimensionState);

        setInitialState(idleState);
    }

    public IdleState getIdleState() {
        return idleState;
    }

    public UserInteractState getUserInteractState() {
        return userInteractState;
    }

    public TwoDimensionPreviewState getTwoDimensionState() {
        return twoDimensionState;
    }

    /**
     * Sends nothing until the controller reports the map ready.
     */
    public void onMyLocationRequested() {
        sendMyLocation();
    }

    public void sendTouchEvent() {
        dispatchEvent(MapStateMachineEvents.OnTouchEvent.ordinal());
    }

    /**
     * The controller gets the location at once, on the caller's thread. The state's reaction waits
     * until the queued event is processed.
     */
    public void sendNewLocation(Location location) {
        mapController.setDriverLocation(location);
        sendEventWithPayload(MapStateMachineEvents.OnNewLocationEvent.ordinal(), location);
    }

    /**
     * resetState re-enables location and clears every map layer before the transition to Idle.
     */
    public void resetAndEnterIdle() {
        resetState();
        transitionTo(idleState);
    }

    /**
     * Does nothing without a tracker or a last location, so Idle's entry and the map-ready calls
     * have no effect until a location exists.
     */
    public void sendCurrentLocation() {
        if (mapController.getLocationTracker() != null && mapController.getLastLocation() != null) {
            sendNewLocation(mapController.getLastLocation());
        }
    }

    /**
     * The message is put at the front of the queue with no delay of its own. The delay travels
     * only in arg1, cast to int, where the preview state uses it as its timeout; data goes in
     * arg2.
     */
    public void sendDelayedMessage(int key, long delay, int data) {
        Message msgRes = new Message();
        msgRes.what = key;
        msgRes.arg1 = (int) delay;
        msgRes.arg2 = data;
        super.sendMessageAtFront(msgRes);
    }

    public void sendTwoDimensionEvent(long bootTimeMillis, boolean fullBounds) {
        // fullBounds becomes arg2 of 1 or 0, which the preview state's enter reads as its full
        // flag.
        sendDelayedMessage(MapStateMachineEvents.OnTwoDimensionEvent.ordinal(), bootTimeMillis, (fullBounds ? 1 : 0));
    }

    public void setMapOrientation(int iconIndex) {
        mapController.setIcon(iconIndex);
    }

    public void setZoomLevel(int minZoomFactor) {
        mapController.setBottomPadding(minZoomFactor);
    }

    public void setSpeedFactor(int speedFactor) {
        mapController.setTopPadding(speedFactor);
    }

    public void setZoomBySpeedTable(List<ZoomBySpeed> zoomBySpeedTable) {
        mapController.setZoomLevels(zoomBySpeedTable);
    }

    public void stopGuidance() {
        // Drops every pending event and timeout of the machine.
        getHandler().removeCallbacksAndMessages(null);
        // The controller is stopped only after the queue has been emptied.
        mapController.stop();
    }

    /**
     * Only clears the passenger marker; the queue and the controller keep running.
     */
    public void logAndStopGuidance() {
        AppLogger.debug("Nav", "stopping guidance");
        mapController.clearPassengerMarker();
    }

    /**
     * Opens a preview with an 8000 ms timeout; full selects full bounds.
     */
    public void sendTwoDimensionPreview(boolean full) {
        sendTwoDimensionEvent(8000L, full);
    }

    public void showRoute(List<BoostPolygonResult> polygons) {
        mapController.drawPolygons(polygons);
    }

    /**
     * Passes the label to the controller's isRouteDrawn and returns its answer.
     */
    public boolean hasLabel(String label) {
        return mapController.isRouteDrawn(label);
    }

    public void setWaypoints(List<TitledLocation> stops) {
        mapController.showStops(stops);
    }

    // The main screen's calls: ride and order modes, boost polygons and the map paddings.
    public void setActiveTrip(boolean activeTrip) {
        mapController.setInTripMode(activeTrip);
    }

    public void setInOrder(boolean inOrder) {
        mapController.setInRideMode(inOrder);
    }

    /**
     * Null clears the boost polygons from the map.
     */
    public void setBoostPolygons(List<BoostPolygonResult> polygons) {
        mapController.drawPolygons(polygons);
    }

    public void setBottomPadding(int bottomPadding) {
        mapController.setBottomPadding(bottomPadding);
    }

    private int offerPanelHeight;

    /**
     * The height of the offer panel that covers the bottom of the map while an offer is shown.
     */
    public void setOfferPanelHeight(int offerPanelHeight) {
        this.offerPanelHeight = offerPanelHeight;
    }

    public int getOfferPanelHeight() {
        return offerPanelHeight;
    }

    /**
     * Once the map is set up, and again back from external navigation, the map shows the
     * driver's last location.
     */
    public void onMapInitialized() {
        sendCurrentLocation();
    }

    public void onReturnFromNavigation() {
        sendCurrentLocation();
    }

    /**
     * Draws the heat map: cell label text sizes and the data, on this machine's handler.
     */
    public void updateHeatMaps(int textSize, int prefixTextSize, HeatMapData heatMapData) {
        mapController.initHeatMap(textSize, prefixTextSize, heatMapData, getHandler());
    }

    public void clearHeatMaps(boolean shouldClearMap) {
        mapController.clearMap(shouldClearMap);
    }

    /**
     * Uses the same controller setter as setInOrder, so whichever of the two is called last sets
     * the ride mode.
     */
    public void setAutoFollow(boolean autoFollow) {
        mapController.setInRideMode(autoFollow);
    }

    /**
     * Uses the same controller setter as setActiveTrip, so whichever is called last sets the trip
     * mode.
     */
    public void setCompassMode(boolean compass) {
        mapController.setInTripMode(compass);
    }

    /**
     * The value goes to the controller's right padding.
     */
    public void setMapMode(int timeoutMillis) {
        mapController.setRightPadding(timeoutMillis);
    }

    public void setCameraCenter(double lat, double lng) {
        mapController.showDestination(lat, lng);
    }

    public void setMapCenter(double lat, double lng, int timeoutMillis) {
        mapController.showDudeMarker(lat, lng, timeoutMillis);
    }

    // ---- what the main screen asks of the map (MainActivity)

    /** Removes the markers, routes and overlays, e.g. before a trip's stops are drawn. */
    public void clearMap() {
        mapController.clearAll();
    }

    /** Draws the route; true when it was drawn. */
    public boolean drawRoute(String encodedRoute) {
        return mapController.isRouteDrawn(encodedRoute);
    }

    /** Draws the current route and the upcoming one; -1 keeps a route's default colour. */
    public boolean drawRoutes(String primaryEncodedPolyline, String secondEncodedPolyline, int primaryColor, int secondaryColor) {
        return mapController.drawPolylines(primaryEncodedPolyline, secondEncodedPolyline, primaryColor, secondaryColor);
    }

    public void fitToMarkers() {
        mapController.zoomToFit();
    }

    /** The my-location button: back to the driver's position. */
    public void locateDriver() {
        onMyLocationRequested();
    }

    public void setDestinationMarker(double lat, double lng) {
        mapController.updateDestination(lat, lng);
    }

    public void setDriverMarkerIcon(int iconRes) {
        mapController.setIcon(iconRes);
    }

    /** The order was confirmed: a full preview of the way to the pickup, then back to following. */
    public void showConfirmedState() {
        sendTwoDimensionPreview(true);
    }

    public void showDestination(double lat, double lng) {
        mapController.showDestination(lat, lng);
    }

    public void showPickupMarker(double lat, double lng, int markerRes) {
        mapController.showDudeMarker(lat, lng, markerRes);
    }

    public void showStopPoints(List<TitledLocation> stopPoints) {
        mapController.showStops(stopPoints);
    }

    public void showTripStops(ArrayList<Integer> stopIcons, ArrayList<LatLng> stopPositions) {
        mapController.showMarkers(stopIcons, stopPositions);
    }

    /** The pickup-zoom button: a preview around the pickup (full bounds when full). */
    public void zoomToPickup(boolean full) {
        sendTwoDimensionPreview(full);
    }

    public void setMarkers(ArrayList<Integer> markerRes, ArrayList<LatLng> positions) {
        mapController.showMarkers(markerRes, positions);
    }

    /**
     * Passes -1 for both trailing values.
     */
    public void showTitledAlert(String titleRes, String subtitleRes) {
        showTitledAlertAt(titleRes, subtitleRes, -1, -1);
    }

    public boolean showTitledAlertWithSize(String titleRes, String subtitleRes, int iconRes, int iconSize) {
        return showTitledAlertAt(titleRes, subtitleRes, iconRes, iconSize);
    }

    /**
     * Passes its last two arguments to showTitledMarker in order and returns the controller's
     * result.
     */
    public final boolean showTitledAlertAt(String titleRes, String subtitleRes, int duration, int mapOrientation) {
        return mapController.showTitledMarker(titleRes, subtitleRes, duration, mapOrientation);
    }

    /**
     * Skipped while the controller is tracking. Otherwise the heat map gets the machine's handler,
     * and sendMyLocation is posted to that handler so it runs after messages already queued there.
     */
    public void startAnimatedCameraUpdate(int timeout, int iconDuration, HeatMapData cityIdFilter) {
        if (mapController.isTracking()) {
            return;
        }

        Handler handler = getHandler();
        mapController.initHeatMap(timeout, iconDuration, cityIdFilter, handler);

        handler.post(new Runnable() {
            @Override
            public void run() {
                sendMyLocation();
            }
        });
    }

    @Override
    public void sendEventWithPayload(int eventId, Object payload) {
        super.sendEventWithPayload(eventId, payload);
    }

    private void forwardMarkerLocation(Location location, boolean smooth) {
        applyLocationMarker(location, smooth);
    }

    private void forwardPreviewMode(int boundsPadding, boolean full) {
        setPreviewState(boundsPadding, full);
    }

    private void forwardMessage(Message msg) {
        deferMessage(msg);
    }

    private void transitionToUserInteractFromPreview(State state) {
        transitionTo(state);
    }

    /**
     * This and the other private Timeout helpers only remove pending messages of the given what.
     * Sending a new timeout is left to the arm methods in the states.
     */
    private void forwardTwoDimensionTimeoutId(int msgWhat) {
        removeMessages(msgWhat);
    }

    private void transitionToIdleOnTimeout(State state) {
        transitionTo(state);
    }

    private void transitionToIdleOnMyLocation(State state) {
        transitionTo(state);
    }

    private void forwardTwoDimensionTimeout(int msgWhat) {
        this.removeMessages(msgWhat);
    }

    private void scheduleTwoDimensionTimeout(int msgWhat) {
        removeMessages(msgWhat);
    }

    private void forwardUserInteractTimeout(int msgWhat) {
        this.removeMessages(msgWhat);
    }

    private void forwardTwoDimensionMessage(Message msg) {
        deferMessage(msg);
    }

    private void transitionToTwoDimensionFromUserInteract(State state) {
        transitionTo(state);
    }

    private void transitionToIdleOnUserInteractTimeout(State state) {
        transitionTo(state);
    }

    private void transitionToIdleFromUserInteract(State state) {
        transitionTo(state);
    }

    private void cancelUserInteractTimeout(int msgWhat) {
        this.removeMessages(msgWhat);
    }

    private void scheduleUserInteractTimeout(int msgWhat) {
        removeMessages(msgWhat);
    }

    public final void applyLocationMarker(Location location, boolean animate) {
        mapController.moveCameraToDriver(location, animate);
    }

    public final void setPreviewState(int bottomPadding, boolean userInitiated) {
        mapController.setBounds(bottomPadding, userInitiated);
    }

    public final void updateLocationOnMap(Location location) {
        mapController.updateLocation(location);
    }

    public void sendMyLocation() {
        // The event is sent only when the map is ready. Its payload, the last location, may be
        // null.
        if (mapController.isMapReady()) {
            // Location is disabled on the controller before the event is queued.
            mapController.disableLocation();
            sendEventWithPayload(MapStateMachineEvents.OnMyLocationEvent.ordinal(), mapController.getLastLocation());
        }
    }

    public void setNightMode(boolean nightMode) {
        mapController.clearMap(nightMode);
    }

    /**
     * Guidance is re-enabled before the map layers are cleared.
     */
    public void resetState() {
        clearGuidance();
        resetMapLayers();
    }

    /**
     * Shows the point, then queues a preview with an 8000 ms timeout and partial bounds.
     */
    public void sendCameraMoved(double lat, double lng) {
        mapController.showDestination(lat, lng);
        sendTwoDimensionEvent(8000L, false);
    }

    /**
     * Runs, in this order, the controller's resetCamera, hideRoute, clearAll, refreshMap,
     * clearCamera and startTracking, through the clear methods below.
     */
    public final void resetMapLayers() {
        clearTraffic();
        clearMarkers();
        clearOverlays();
        clearRoute();
        clearPreview();
        clearLabels();
    }

    public final void clearRoute() { mapController.refreshMap(); }

    public void clearMarkers() { mapController.hideRoute(); }

    public final void clearOverlays() { mapController.clearAll(); }

    public void clearTraffic() {
        mapController.resetCamera();
    }

    public void clearGuidance() { mapController.enableLocation(); }

    public void clearPreview() { mapController.clearCamera(); }

    public final void clearLabels() { mapController.startTracking(); }

    public void initMap(Context context, GoogleMapWrapper map, int backgroundColorRes, int defaultIcon, boolean twoDView, boolean navigationMode, boolean locked) {
        mapController.initMap(context, map, backgroundColorRes, defaultIcon, twoDView, navigationMode, locked);
    }

    @Override
    public void dispatchEvent(int eventId) {
        super.dispatchEvent(eventId);
    }

}
