/*
 * Draws a ride on a Google map: driver, passenger, destination, trip and stop-point markers, two
 * route polylines, radius circles around pickup and stop points, and optional heat map and boost
 * promotion layers. initMap must run first, because nearly every drawing method needs the stored
 * context and map and does nothing, or less, without them. Markers and polylines are created on
 * first use and then reused; each clear method removes one group and nulls its field so the next
 * call builds it again. The driver marker can glide to a new position through MarkerAnimator,
 * whose frames run on a Handler built on the constructor's looper. Camera methods combine the user
 * or speed-based zoom, the current bearing and a tilt that depends on whether the current ride is
 * active.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat

import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import com.veldevia.dbx.android.map.MapHandlerType
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.model.ZoomBySpeed
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle as MapOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import kotlin.math.max
import kotlin.math.min

internal open class RideMapController(
    private val looper: Looper,
    locationTracker: ILocationTracker,
    private val featureHubRepository: FeatureHubRepository,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val stopPointRadiusPainter: StopRadiusPainter
) : BaseMapPresenter(locationTracker) {

    companion object {
        /**
         * Length of one driver marker glide; the interpolation fraction reaches 1 once this much
         * time has passed since the glide started.
         */
        const val ANIMATION_DURATION_MS = 1000L
        /**
         * Delay between animation frames, so a full glide runs in about ten steps.
         */
        const val ANIMATION_FRAME_MS = 100L
    }

    override fun getBoundSize() = boundSize

    /**
     * Zoom used instead of initialZoomLevel when the heat map is in use, both in initMap and as
     * the starting value in zoomBySpeed.
     */
    private val defaultZoom = 13f

    private var mapHandlerType = MapHandlerType.GOOGLE_MAP
    /**
     * Built at construction on a Handler for the given looper, so every animation frame runs on
     * that looper's thread.
     */
    private var animator: MarkerAnimator? = MarkerAnimator(Handler(looper))

    private var primaryPolyline: Polyline? = null
    /**
     * Resource for the driver marker icon; 0 until setDriverIcon changes it, and a change makes
     * the marker get rebuilt.
     */
    private var driverIconResId = 0
    private var secondaryPolyline: Polyline? = null
    /**
     * Last encoded route that was drawn, compared by drawRoute and drawRoutes so an unchanged
     * route is not drawn again.
     */
    private var primaryEncodedRoute: String? = null
    private var secondaryEncodedRoute: String? = null

    private var context: Context? = null
    private var stopPointMarkers: MutableList<Marker>? = null
    private var passengerOverlays: MutableList<MapOverlay>? = null
    private var stopPointOverlays: MutableList<MapOverlay>? = null
    private var heatMapLayer: HeatMapLayer? = null
    private var boostPromotionsLayer: PolygonRenderer? = null
    private var boundSize = 0
    private var polylineColor = 0

    private var driverMarker: Marker? = null
    private var tripMarker: Marker? = null
    private var passengerMarker: Marker? = null
    private var destinationMarker: Marker? = null
    private var extraMarker: Marker? = null
    private var mapIconMarkers: ArrayList<Marker>? = null

    /**
     * Passed to the camera builders as tilt, in degrees, not as padding: 50 while a ride is active
     * and a context has been set, otherwise a flat map.
     */
    private val cameraPaddingTop: Int
        get() = if (context != null && rideDataStorageRepository.isCurrentRideActive) 50 else 0

    override fun clearPlaceholder() {
    }

    /**
     * Creates the drop-off marker on first call and moves it on every call; if there is no map
     * yet, nothing is created and the field stays null.
     */
    override fun setDestinationMarker(destinationLatitude: Double, destinationLongitude: Double) {
        val latLng = LatLng(destinationLatitude, destinationLongitude)
        if (destinationMarker == null) {
            destinationMarker = map?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(loadMarkerIcon(R.drawable.ic_map_dropoff)))
        }
        destinationMarker?.position = latLng
    }

    override fun resetOverlays() {
    }

    /**
     * Removes the passenger marker together with the pickup radius circles that
     * showPassengerMarker drew around it.
     */
    override fun clearPassengerOverlays() {
        passengerMarker?.remove()
        passengerMarker = null

        passengerOverlays?.forEach { it.remove() }
        passengerOverlays?.clear()
        passengerOverlays = null
    }

    override fun clearHeatMap(shouldClearMap: Boolean) {
        heatMapLayer?.clear(shouldClearMap)
    }

    /**
     * A null location only logs a warning. The marker is built on the first call that has a map,
     * using the current driverIconResId, anchored at its centre, flat and with a very high z-index
     * so it stays above routes and other markers.
     */
    override fun updateDriverMarker(driverLocation: Location?, animate: Boolean) {
        if (driverLocation == null) {
            warn("Driver location is null!")
            return
        }

        val latLng = LatLng(driverLocation.latitude, driverLocation.longitude)
        if (driverMarker == null && map != null) {
            driverMarker =
                map?.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .anchor(0.5f, 0.5f)
                        .flat(true)
                        .zIndex(100000f)
                        .icon(loadMarkerIcon(driverIconResId)))
            if (driverMarker != null) {
                driverMarker?.position = latLng
            } else {
                debug("mDriverMarker is null, mGoogleMap == null -> {}", map == null)
            }
        }

        // Rotation is set at once even when the position glides, so the icon points along the new
        // bearing from the first frame.
        driverMarker?.let { marker ->
            if (animate && animator != null) {
                animator!!.animateTo(latLng)
            } else {
                marker.position = latLng
            }
            marker.rotation = driverLocation.bearing
        }
    }

    override fun clearDestinationMarker() {
        destinationMarker?.remove()
        destinationMarker = null
    }

    /**
     * Unlike setDestinationMarker, this never moves a marker that already exists; it only makes
     * sure one is there.
     */
    override fun ensureDestinationMarker(destinationLatitude: Double, destinationLongitude: Double) {
        val latLng = LatLng(destinationLatitude, destinationLongitude)
        if (destinationMarker == null) {
            destinationMarker = map?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(loadMarkerIcon(R.drawable.ic_map_dropoff)))
        }
    }

    /**
     * Markers are rebuilt only when the list of positions changes. When no markers exist,
     * currentLatLngs is null and never equal to a list, so the old circles are still replaced.
     */
    override fun showStopPoints(stopPoints: List<TitledLocation>) {
        val currentLatLngs = stopPointMarkers?.map { marker: Marker -> marker.position }
        val partialLatLngs =
            stopPoints.map { loc -> LatLng(loc.latitude, loc.longitude) }
        if (currentLatLngs != partialLatLngs) {
            //clear stop points
            if (stopPointMarkers != null) {
                clearStopPoints()
            }

            // Each marker gets a bitmap from StopPointIconFactory labelled with its 1-based
            // position, so the third stop reads "3".
            if (stopPoints.isNotEmpty() && map != null && context != null) {
                stopPointMarkers = ArrayList()
                val iconFactory =
                    StopPointIconFactory(
                        context!!,
                        R.layout.map_marker_stop_points)
                for (i in stopPoints.indices) {
                    iconFactory.setLabel((i + 1).toString())
                    val location = stopPoints[i]
                    val latLng = LatLng(location.latitude, location.longitude)
                    val marker = map!!.addMarker(
                        MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.build()))
                    )
                    stopPointMarkers?.add(marker!!)
                }
            }

            // Stop radius circles are replaced whenever the positions change, using whatever
            // StopRadiusPainter returns for the new list.
            map?.let { map ->

                stopPointOverlays?.let { overlays -> overlays.forEach { it.remove() } }
                val overlays = ArrayList<MapOverlay>()

                overlays.addAll(stopPointRadiusPainter.drawStopRadii(map, stopPoints))
                stopPointOverlays = overlays
            }
        }
    }

    /**
     * Has an effect only when a context is set and initMap created the boost layer, which happens
     * only with isBoostPromotionsUsed.
     */
    override fun showPolygons(polygonData: List<BoostPolygonResult>?) {
        context?.let { context ->
            boostPromotionsLayer?.showBoostPromotions(context, polygonData?.toMutableList())
        }
    }

    /**
     * mapIcons and locations are read by the same index, so mapIcons needs at least as many
     * entries as locations. An entry of -1 or an icon that cannot be loaded skips that location.
     * Markers from an earlier call are removed only by clearMapIcons, before this call replaces
     * the list.
     */
    override fun showMapIcons(mapIcons: ArrayList<Int>, locations: ArrayList<LatLng>) {
        mapIconMarkers = ArrayList()

        for (i in locations.indices) {
            val latLng = locations[i]
            val resId = mapIcons[i]
            var icon: BitmapDescriptor? = null
            if (resId != -1) {
                val bitmapSrc = loadMarkerIcon(resId)
                if (bitmapSrc != null) {
                    icon = bitmapSrc
                }
            }
            if (map != null && icon != null) {
                val marker = map!!.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .icon(icon)
                )
                mapIconMarkers!!.add(marker)
            }
        }
    }

    /**
     * Also resets both stored encoded routes, so the next drawRoute or drawRoutes call compares
     * against a fresh value.
     */
    override fun clearRoutes() {
        primaryPolyline?.remove()
        secondaryPolyline?.remove()
        primaryPolyline = null
        secondaryPolyline = null
        primaryEncodedRoute = ""
        secondaryEncodedRoute = ""
    }

    /**
     * Animates to zoomLevelSetByUser while keeping the current centre and bearing.
     */
    override fun refreshCameraZoom() {
        map?.animateCamera(buildZoomCamera(zoomLevelSetByUser))
    }

    /**
     * Fits the camera to the driver and one other point plus every point of the primary route. The
     * other point is the trip marker when isTrip is set, otherwise the passenger marker, then the
     * destination marker; with none of them the camera does not move.
     */
    override fun fitBounds(boundSize: Int, isTrip: Boolean) {
        val driverMarker = driverMarker
        if (driverMarker != null && driverMarker.position != null) {
            val driverLat = driverMarker.position.latitude
            val driverLng = driverMarker.position.longitude

            var lat: Double
            var lng: Double

            if (isTrip && tripMarker != null) {
                lat = tripMarker!!.position.latitude
                lng = tripMarker!!.position.longitude
            } else if (passengerMarker != null) {
                lat = passengerMarker!!.position.latitude
                lng = passengerMarker!!.position.longitude
            } else if (destinationMarker != null) {
                lat = destinationMarker!!.position.latitude
                lng = destinationMarker!!.position.longitude
            } else {
                return
            }

            // Corners of the box around both points. For a driver at (10, 20) and a passenger at
            // (12, 18), south = 10, west = 18, north = 12, east = 20.
            val south = min(driverLat, lat)
            val west = min(driverLng, lng)
            val north = max(driverLat, lat)
            val east = max(driverLng, lng)

            val bottomLeft = LatLng(south, west)
            val topRight = LatLng(north, east)

            val routeBounds = LatLngBounds.builder()
            primaryPolyline?.let { polyline: Polyline ->
                polyline.points?.forEach(routeBounds::include)
            }

            // Clears any map padding before moving, so the fit depends only on the padding passed
            // to newBoundsCamera.
            map?.setPadding(0, 0, 0, 0)

            val bounds = routeBounds
                .include(bottomLeft)
                .include(topRight)
                .build()

            // Uses boundSize for both width and height and a 90 px padding; if that move throws,
            // it is retried with no padding and a side of at least 10 px.
            val update = newBoundsCamera(bounds, boundSize, boundSize, 90)
            try {
                moveCameraKeepingBearing(update)
            } catch (th: Exception) {
                // retry without padding and with at least a 10px area
                val size = max(boundSize, 10)
                moveCameraKeepingBearing(newBoundsCamera(bounds, size, size, 0))
            }
        }
    }

    /**
     * Starts from the base zoom, then walks every entry and applies each whose speed is exceeded,
     * so the last matching entry wins. With entries (10, 15) and (30, 14), speed 20 gives 15,
     * speed 40 gives 14, speed 5 keeps the base zoom.
     */
    override fun zoomBySpeed(speed: Double) {
        if (zoomBySpeeds != null && zoomBySpeeds!!.isNotEmpty()) {
            setZoom(if (heatMapLayer?.isAttached() == true) defaultZoom else initialZoomLevel)
            for (zoomBySpeed in zoomBySpeeds!!) {
                if (speed > zoomBySpeed.speed) {
                    setZoom(zoomBySpeed.zoom)
                }
            }
            refreshCameraZoom()
        }
    }

    /**
     * Returns false without drawing when both encoded routes match the stored ones, ignoring case.
     * Otherwise it clears both polylines, stores the new strings and draws both again.
     * primaryColor and secondaryColor are color resource ids, with -1 meaning the default.
     */
    override fun drawRoutes(
        primaryEncodedPolyline: String,
        secondEncodedPolyline: String,
        primaryColor: Int,
        secondaryColor: Int
    ): Boolean {

        // Traffic is turned off on every call, even when the routes have not changed.
        map?.setTrafficEnabled(false)

        if (primaryEncodedRoute != null &&
            primaryEncodedRoute.equals(primaryEncodedPolyline, ignoreCase = true) &&
            secondaryEncodedRoute.equals(secondEncodedPolyline, ignoreCase = true)
        ) {
            return false
        }
        clearRoutes()
        primaryEncodedRoute = primaryEncodedPolyline
        secondaryEncodedRoute = secondEncodedPolyline

        // PolyUtil.decode turns each encoded polyline string into its list of points.
        val points = PolyUtil.decode(primaryEncodedPolyline)
        val points2 = PolyUtil.decode(secondEncodedPolyline)
        drawPrimaryPolyline(points!!, primaryColor)
        drawSecondaryPolyline(points2!!, secondaryColor)
        return true

    }

    /**
     * An empty list is left in place; the field is nulled only after markers were actually
     * removed.
     */
    override fun clearMapIcons() {
        mapIconMarkers?.let { markers ->
            if (markers.isNotEmpty()) {
                markers.forEach { marker -> marker.remove() }
                markers.clear()
                mapIconMarkers = null
            }
        }
    }

    override fun clearTripMarker() {
        tripMarker?.remove()
        tripMarker = null
    }

    /**
     * The polyline is created once and then only gets new points. Its color is polylineColor
     * unless colorRes is given. Width is taken from the dimension resource only when a context is
     * set.
     */
    private fun drawPrimaryPolyline(primaryPoints: List<LatLng>, colorRes: Int = -1) {
        if (primaryPolyline == null && map != null) {
            val options = PolylineOptions()

            options.color(polylineColor)
            context?.let { context ->
                options.width(
                    context.resources.getDimensionPixelSize(R.dimen.map_route_path_width_main)
                        .toFloat())
                options.color(if (colorRes == -1) polylineColor else ContextCompat.getColor(context, colorRes))
            }
            options.zIndex(1000000f)
            // The high z-index keeps the route above other map shapes, though still under the
            // driver marker.
            primaryPolyline = map!!.addPolyline(options)
        }
        primaryPolyline?.points = primaryPoints
    }

    /**
     * Each location update stops any glide in progress, leaving the marker wherever the last frame
     * put it.
     */
    override fun onLocationUpdate(location: Location) {
        animator!!.cancel()
    }

    /**
     * Requires the heat map layer that initMap creates when isHeatMapUsed is true; check
     * isHeatMapLayerMissing first.
     */
    override fun drawHeatMap(
        textSize: Int,
        prefixTextSize: Int,
        heatMapData: HeatMapData,
        mainThreadHandler: Handler,
    ) {
        heatMapLayer!!.draw(textSize, prefixTextSize, heatMapData, mainThreadHandler)
    }


    /**
     * Same create-once pattern as the primary line. Color and width come only from the context, so
     * without one the line keeps PolylineOptions defaults. A colorRes of -1 picks the secondary
     * route color resource.
     */
    private fun drawSecondaryPolyline(secondaryRoute: List<LatLng>, colorRes: Int) {
        if (secondaryPolyline == null && map != null) {
            val options = PolylineOptions()
            context?.let { context ->
                options.color(
                    ContextCompat.getColor(
                        context,
                        if (colorRes == -1) R.color.secondary_map_route_color
                        else colorRes))
            }
            context?.let { options.width(it.resources.getDimensionPixelSize(R.dimen.map_route_path_width_main).toFloat()) }
            options.zIndex(1000000f)
            secondaryPolyline = map!!.addPolyline(options)
        }
        secondaryPolyline?.points = secondaryRoute
    }

    /**
     * Returns marker icon created from bitmap resource
     * @param resId Bitmap resource id
     * @return new marker icon from bitmap resource
     */
    private fun loadMarkerIcon(resId: Int): BitmapDescriptor? {
        context?.let { ctx ->
            val bitmap: Bitmap? = resId.drawableResToBitmap(ctx)
            if (bitmap != null) {
                return BitmapDescriptorFactory.fromBitmap(bitmap)
            }
        }
        return null
    }

    private fun CameraPosition.toCameraUpdate(): CameraUpdate = CameraUpdateFactory.newCameraPosition(this)

    /**
     * Rebuilds the position from the map's current centre and bearing with the new zoom and the
     * ride-dependent tilt. Without a map, it falls back to a plain zoom change.
     */
    private fun buildZoomCamera(zoomLevelSetByUser: Float): CameraUpdate {
        val googleMap = map
        return if (googleMap != null) {
            val position = CameraPosition.Builder()
                .target(googleMap.getCenter())
                .zoom(zoomLevelSetByUser)
                .tilt(cameraPaddingTop.toFloat())
                .bearing(googleMap.getBearing())
                .build()

            position.toCameraUpdate()
        } else {
            CameraUpdateFactory.zoomTo(zoomLevelSetByUser)
        }
    }

    private fun newBoundsCamera(area: LatLngBounds, width: Int, height: Int, padding: Int): CameraUpdate =
        CameraUpdateFactory.newLatLngBounds(area, width, height, padding)

    /**
     * The night flag must be set on the helper before applyStyle, so the matching style is the one
     * applied.
     */
    open fun applyMapStyle(context: Context, setNight: Boolean) {
        val styleHelper = MapStyleHelper(context, map)
        styleHelper.setNightMode(setNight)
        styleHelper.applyStyle()
    }

    /**
     * Moves the camera, then restores the previous bearing and applies the configured tilt.
     */
    private fun moveCameraKeepingBearing(camera: CameraUpdate) {
        // The bearing is saved before the first move. After that move, the resulting zoom and
        // centre are read back and a second move applies them together with the saved bearing and
        // the tilt.
        val googleMap = map
        if (googleMap != null) {
            val bearing = googleMap.getBearing()
            googleMap.moveCamera(camera)
            val zoom = googleMap.getZoom()
            val target = googleMap.getCenter()
            if (target != null) {
                val position = CameraPosition.Builder()
                    .target(target)
                    .zoom(zoom)
                    .tilt(cameraPaddingTop.toFloat())
                    .bearing(bearing)
                    .build()
                googleMap.moveCamera(position.toCameraUpdate())
            }
        }
    }

    /**
     * Returns true only when a new, non-null route differs from the stored one, ignoring case, and
     * was drawn with the default primary color. It also clears the secondary line.
     */
    override fun drawRoute(encodedRoute: String?): Boolean {
        var drawn = false
        if (encodedRoute != null) {
            if (primaryEncodedRoute == null || !primaryEncodedRoute.equals(encodedRoute, ignoreCase = true)) {
                clearRoutes()
                primaryEncodedRoute = encodedRoute
                val points = PolyUtil.decode(encodedRoute)
                drawPrimaryPolyline(points!!)
                drawn = true
            }
        }
        return drawn
    }

    /**
     * Removing the marker here lets the next updateDriverMarker call rebuild it with the new icon;
     * the same id is ignored.
     */
    override fun setDriverIcon(iconResId: Int) {
        if (driverIconResId != iconResId) {
            driverIconResId = iconResId
            driverMarker?.remove()
            driverMarker = null
        }
    }

    override fun onMapLoaded() {
    }

    /**
     * The icon is loaded on every call and applied to an existing marker too. An existing marker
     * keeps its old position, while the pickup circles are always redrawn around the new
     * coordinates.
     */
    override fun showPassengerMarker(passengerLatitude: Double, passengerLongitude: Double, dudeMarkerResId: Int) {
        val latLng = LatLng(passengerLatitude, passengerLongitude)
        val icon = loadMarkerIcon(dudeMarkerResId)
        if (passengerMarker == null) {
            passengerMarker = map?.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .icon(icon))
        }
        map?.let { map ->
            passengerOverlays?.forEach { it.remove() }
            val overlays = ArrayList<MapOverlay>()
            overlays.addAll(stopPointRadiusPainter.drawPickupRadii(map, latLng))
            passengerOverlays = overlays
        }
        passengerMarker?.setIcon(icon)
    }

    override fun isHeatMapLayerMissing(): Boolean = heatMapLayer == null

    /**
     * Only when a map exists are its contents cleared, my-location turned off and the
     * single-marker fields dropped. The map reference is nulled in every case, so later draw calls
     * do nothing until initMap runs again.
     */
    override fun stop() {
        map?.let { googleMap ->
            googleMap.enableMyLocation(context, false)
            googleMap.clear()
            heatMapLayer?.clear(false)
            driverMarker = null
            tripMarker = null
            passengerMarker = null
            destinationMarker = null
            extraMarker = null
        }
        map = null
    }

    /**
     * Removes both the stop markers and their radius circles, then nulls both lists so
     * showStopPoints treats the next list as new.
     */
    override fun clearStopPoints() {
        stopPointMarkers?.let { markers ->
            markers.forEach { it.remove() }
            markers.clear()
            stopPointMarkers = null
        }
        stopPointOverlays?.forEach { it.remove() }
        stopPointOverlays?.clear()
        stopPointOverlays = null
    }

    /**
     * Zoom is the base class default when isDefaultZoomUsed is set, otherwise the user's zoom. The
     * map's own bearing is kept only when it is not rotating with bearing and the location has
     * none; otherwise the location's bearing is used.
     */
    override fun updateCamera(location: Location?) {
        if (location == null) {
            warn("location is null, can't update camera!")
            return
        }
        val latLng = LatLng(location.latitude, location.longitude)
        val builder = CameraPosition.Builder()
            .target(latLng)
            .zoom(if (isDefaultZoomUsed) BaseMapPresenter.defaultZoomLevel else zoomLevelSetByUser)
            .tilt(cameraPaddingTop.toFloat())
        if (map != null) {
            val bearing = if (!map!!.isRotatingWithBearing() && !location.hasBearing()) {
                map!!.getBearing()
            } else {
                location.bearing
            }
            builder.bearing(bearing)
        }
        val position = builder.build()
        map?.animateCamera(position.toCameraUpdate())
    }

    /**
     * Stores the context and map used by every other method. Sets the starting zoom, and creates
     * the heat map and boost layers only when requested and not already present, so calling it
     * again reuses them. Indoor maps are turned off and the day or night style is applied.
     */
    override fun initMap(
        context: Context,
        map: GoogleMapWrapper<*>,
        boundSize: Int,
        polylineColor: Int,
        isNightMode: Boolean,
        isHeatMapUsed: Boolean,
        isBoostPromotionsUsed: Boolean
    ) {
        this.context = context
        this.map = map
        if (isHeatMapUsed) {
            setZoom(defaultZoom)
            if (isHeatMapLayerMissing()) {
                heatMapLayer = GoogleHeatMapLayer(map, context.resources)
            }
        } else {
            setZoom(initialZoomLevel)
        }
        if (isBoostPromotionsUsed && boostPromotionsLayer == null) {
            boostPromotionsLayer = BoostPromotionOverlay(map)
        }
        this.boundSize = boundSize
        this.polylineColor = polylineColor
        map.setIndoorEnabled(false)
        applyMapStyle(context, isNightMode)
    }

    /**
     * Saved for zoomBySpeed, which does nothing while this list is null or empty.
     */
    override fun updateZoomBySpeeds(zoomBySpeeds: List<ZoomBySpeed>) {
        this.zoomBySpeeds = zoomBySpeeds
    }

    /**
     * Removes the extra marker if one exists.
     */
    override fun clearExtraMarker() {
        extraMarker?.remove()
        extraMarker = null
    }

    /**
     * Moves the driver marker smoothly to a new position, interpolating linearly over
     * ANIMATION_DURATION_MS and updating every ANIMATION_FRAME_MS.
     */
    private inner class MarkerAnimator(private val handler: Handler?) {

        private val interpolator: Interpolator = LinearInterpolator()
        /**
         * A single runnable is reused for every glide, so removeCallbacks(runnable) cancels
         * whichever glide is pending.
         */
        private val runnable = MarkerMoveRunnable()

        fun cancel() {
            handler!!.removeCallbacks(runnable)
        }

        /**
         * start records the marker's current position, which may be partway through an earlier
         * glide, and posts a frame. cancel then drops every pending frame, including that one, and
         * exactly one frame is posted again.
         */
        fun animateTo(endPosition: LatLng) {
            runnable.start(endPosition)
            cancel()
            handler!!.post(runnable)
        }

        private inner class MarkerMoveRunnable : Runnable {
            private var startPosition: LatLng? = null
            private var endPosition: LatLng? = null
            private var startTime: Long = 0

            fun start(endPosition: LatLng) {
                startTime = SystemClock.uptimeMillis()
                // The start and end points are updated only when the driver marker and the handler
                // exist; the start time is reset either way.
                if (driverMarker != null && handler != null) {
                    val mapMarker = driverMarker!!
                    startPosition = mapMarker.position
                    this.endPosition = endPosition
                    handler.post(runnable)
                }
            }

            /**
             * t is the elapsed share of ANIMATION_DURATION_MS, capped at 1, and each coordinate is
             * blended linearly. For a latitude going from 10 to 11, 250 ms in gives t = 0.25 and a
             * latitude of 10.25.
             */
            override fun run() {
                val elapsed: Long = SystemClock.uptimeMillis() - startTime
                val t: Float = interpolator.getInterpolation(min(1f, elapsed.toFloat() / ANIMATION_DURATION_MS))
                val destLongitude = endPosition!!.longitude
                val startLongitude = startPosition!!.longitude
                val longitude = destLongitude * t +
                        startLongitude * (1 - t)
                val destLatitude = endPosition!!.latitude
                val startLatitude = startPosition!!.latitude
                val latitude = destLatitude * t +
                        startLatitude * (1 - t)
                val latLng = LatLng(latitude, longitude)
                driverMarker?.position = latLng
                // Frames repeat until t reaches 1, and the last frame places the marker exactly on
                // the end position.
                if (t < 1) {
                    handler!!.postDelayed(this, ANIMATION_FRAME_MS)
                } else {
                    handler!!.removeCallbacks(this)
                }
            }
        }
    }
}
