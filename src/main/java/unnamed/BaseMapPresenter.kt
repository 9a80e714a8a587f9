package unnamed

import android.content.Context
import android.location.Location
import android.os.Handler
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.model.ZoomBySpeed
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * The map the main screen drives, as MapController: it keeps the map, the zoom, the paddings and
 * the follow/trip modes, and turns each MapController call into the drawing steps a concrete map
 * (RideMapController on Google Maps) implements.
 */
internal abstract class BaseMapPresenter(private val locationTracker: ILocationTracker) : MapController {

    companion object {
        /** The zoom the camera uses until the driver zooms by hand or a speed zoom applies. */
        const val defaultZoomLevel = 16f
    }

    protected var map: GoogleMapWrapper<*>? = null
        set(value) {
            field = value
            // initMap sets the map, then makes the heat map layer: the data held till then is drawn after it.
            heldHeatMap?.takeIf { value != null }?.let { (handler, draw) -> handler.post(draw) }
        }

    /** The heat map that came while the map had no layer, with the handler it came with. */
    private var heldHeatMap: Pair<Handler, () -> Unit>? = null

    /** The zoom the camera keeps; set by the speed table and by setZoom. */
    var zoomLevelSetByUser: Float = defaultZoomLevel
        protected set

    open val initialZoomLevel: Float = defaultZoomLevel

    protected var zoomBySpeeds: List<ZoomBySpeed>? = null

    /** True until a zoom is set, and again after the camera is reset. */
    protected var isDefaultZoomUsed = true

    private var lastLocation: Location? = null
    private var locationEnabled = false
    private var tracking = false
    private var inTrip = false
    private var inRide = false
    private var topPadding = 0
    private var rightPadding = 0
    private var bottomPadding = 0

    fun setZoom(zoom: Float) {
        zoomLevelSetByUser = zoom
        isDefaultZoomUsed = false
    }

    fun isInTrip(): Boolean = inTrip

    fun isInRide(): Boolean = inRide

    protected fun warn(message: String) = Logger.warn(message)

    protected fun debug(format: String, vararg args: Any?) = Logger.debug(format, *args)

    // ---- drawing steps of the concrete map

    abstract fun getBoundSize(): Int
    abstract fun clearPlaceholder()
    abstract fun setDestinationMarker(destinationLatitude: Double, destinationLongitude: Double)
    abstract fun resetOverlays()
    abstract fun clearPassengerOverlays()
    abstract fun clearHeatMap(shouldClearMap: Boolean)
    abstract fun updateDriverMarker(driverLocation: Location?, animate: Boolean)
    abstract fun clearDestinationMarker()
    abstract fun ensureDestinationMarker(destinationLatitude: Double, destinationLongitude: Double)
    abstract fun showStopPoints(stopPoints: List<TitledLocation>)
    abstract fun showPolygons(polygonData: List<BoostPolygonResult>?)
    abstract fun showMapIcons(mapIcons: ArrayList<Int>, locations: ArrayList<LatLng>)
    abstract fun refreshCameraZoom()
    abstract fun fitBounds(boundSize: Int, isTrip: Boolean)
    abstract fun zoomBySpeed(speed: Double)
    abstract fun drawRoutes(
        primaryEncodedPolyline: String,
        secondEncodedPolyline: String,
        primaryColor: Int,
        secondaryColor: Int,
    ): Boolean
    abstract fun clearMapIcons()
    abstract fun clearTripMarker()
    abstract fun onLocationUpdate(location: Location)
    abstract fun drawHeatMap(textSize: Int, prefixTextSize: Int, heatMapData: HeatMapData, mainThreadHandler: Handler)
    abstract fun drawRoute(encodedRoute: String?): Boolean
    abstract fun setDriverIcon(iconResId: Int)
    abstract fun onMapLoaded()
    abstract fun showPassengerMarker(passengerLatitude: Double, passengerLongitude: Double, dudeMarkerResId: Int)
    abstract fun isHeatMapLayerMissing(): Boolean
    abstract fun clearStopPoints()
    abstract fun updateCamera(location: Location?)
    abstract fun updateZoomBySpeeds(zoomBySpeeds: List<ZoomBySpeed>)
    abstract fun clearExtraMarker()

    // ---- MapController

    abstract override fun initMap(
        context: Context,
        map: GoogleMapWrapper<*>,
        boundSize: Int,
        polylineColor: Int,
        isNightMode: Boolean,
        isHeatMapUsed: Boolean,
        isBoostPromotionsUsed: Boolean,
    )

    override fun enableLocation() {
        locationEnabled = true
    }

    override fun disableLocation() {
        locationEnabled = false
    }

    fun isLocationEnabled(): Boolean = locationEnabled

    /** From now on every location update also moves the camera to the driver. */
    override fun startTracking() {
        tracking = true
    }

    override fun isTracking(): Boolean = tracking

    override fun updateLocation(location: Location?) {
        if (location == null) {
            warn("updateLocation: no location")
            return
        }
        lastLocation = location
        onLocationUpdate(location)
        updateDriverMarker(location, true)
        if (tracking) {
            updateCamera(location)
        }
    }

    override fun hideRoute() = clearRoutes()

    override fun showStops(stopPoints: List<TitledLocation>) = showStopPoints(stopPoints)

    override fun refreshMap() = refreshCameraZoom()

    override fun getLocationTracker(): ILocationTracker = locationTracker

    override fun getPadding(): Int = bottomPadding

    override fun getLastLocation(): Location? = lastLocation ?: locationTracker.lastLocation

    override fun setBounds(boundSize: Int, isTrip: Boolean) = fitBounds(boundSize, isTrip)

    /** The cells are drawn once the map has its heat map layer (made as the map starts with the heat map on); till then they are held. */
    override fun initHeatMap(textSize: Int, prefixTextSize: Int, heatMapData: HeatMapData, mainThreadHandler: Handler) {
        heldHeatMap = if (isHeatMapLayerMissing()) mainThreadHandler to { initHeatMap(textSize, prefixTextSize, heatMapData, mainThreadHandler) } else null
        if (heldHeatMap == null) drawHeatMap(textSize, prefixTextSize, heatMapData, mainThreadHandler)
    }

    override fun updateDestination(destinationLatitude: Double, destinationLongitude: Double) =
        setDestinationMarker(destinationLatitude, destinationLongitude)

    override fun showDestination(destinationLatitude: Double, destinationLongitude: Double) =
        ensureDestinationMarker(destinationLatitude, destinationLongitude)

    override fun setDriverLocation(location: Location) {
        lastLocation = location
        updateDriverMarker(location, false)
    }

    override fun setIcon(iconResId: Int) = setDriverIcon(iconResId)

    override fun showDudeMarker(passengerLatitude: Double, passengerLongitude: Double, dudeMarkerResId: Int) =
        showPassengerMarker(passengerLatitude, passengerLongitude, dudeMarkerResId)

    override fun moveCameraToDriver(driverLocation: Location?, animate: Boolean) {
        updateDriverMarker(driverLocation, animate)
        updateCamera(driverLocation)
    }

    override fun zoomToFit() = fitBounds(getBoundSize(), inTrip)

    override fun removeAllMarkers() {
        clearDestinationMarker()
        clearPassengerOverlays()
        clearTripMarker()
        clearExtraMarker()
        clearMapIcons()
        clearStopPoints()
    }

    override fun setZoomLevels(zoomBySpeeds: List<ZoomBySpeed>) = updateZoomBySpeeds(zoomBySpeeds)

    override fun updateZoomForSpeed(speed: Double) = zoomBySpeed(speed)

    override fun setInTripMode(inTrip: Boolean) {
        this.inTrip = inTrip
    }

    override fun setInRideMode(inRide: Boolean) {
        this.inRide = inRide
    }

    override fun drawPolylines(
        primaryEncodedPolyline: String,
        secondEncodedPolyline: String,
        primaryColor: Int,
        secondaryColor: Int,
    ): Boolean = drawRoutes(primaryEncodedPolyline, secondEncodedPolyline, primaryColor, secondaryColor)

    /** Back to the default zoom, applied to the camera at once. */
    override fun resetCamera() {
        isDefaultZoomUsed = true
        zoomLevelSetByUser = defaultZoomLevel
        refreshCameraZoom()
    }

    override fun clearPassengerMarker() = clearPassengerOverlays()

    override fun clearAll() {
        removeAllMarkers()
        clearRoutes()
        resetOverlays()
        clearPlaceholder()
    }

    /** The next camera move uses the default zoom again. */
    override fun clearCamera() {
        isDefaultZoomUsed = true
    }

    override fun clearMap(shouldClearMap: Boolean) = clearHeatMap(shouldClearMap)

    override fun setRightPadding(rightPadding: Int) {
        this.rightPadding = rightPadding
        applyPadding()
    }

    override fun setTopPadding(topPadding: Int) {
        this.topPadding = topPadding
        applyPadding()
    }

    override fun setBottomPadding(bottomPadding: Int) {
        this.bottomPadding = bottomPadding
        applyPadding()
    }

    private fun applyPadding() {
        map?.setPadding(0, topPadding, rightPadding, bottomPadding)
    }

    override fun showMarkers(mapIcons: ArrayList<Int>, locations: ArrayList<LatLng>) = showMapIcons(mapIcons, locations)

    override fun drawPolygons(polygonData: List<BoostPolygonResult>?) = showPolygons(polygonData)

    override fun isMapReady(): Boolean = map != null

    private var titledMarker: Marker? = null

    /** The icon is drawn at its own size; iconSize is not applied to the marker bitmap. */
    override fun showTitledMarker(title: String?, subtitle: String?, iconRes: Int, iconSize: Int): Boolean {
        val googleMap = map ?: return false
        val location = getLastLocation() ?: return false
        val options = MarkerOptions()
            .position(LatLng(location.latitude, location.longitude))
            .title(title)
            .snippet(subtitle)
        if (iconRes != 0) {
            options.icon(BitmapDescriptorFactory.fromResource(iconRes))
        }
        titledMarker?.remove()
        titledMarker = googleMap.addMarker(options)
        titledMarker?.showInfoWindow()
        return titledMarker != null
    }

    override fun isRouteDrawn(encodedRoute: String?): Boolean = drawRoute(encodedRoute)
}
