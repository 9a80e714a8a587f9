/*
 * Declares the map operations the driver screens call. These cover setup through initMap with a
 * GoogleMapWrapper, location and tracking control, routes, stops, destination and passenger
 * markers, camera, padding and speed-based zoom, and heat-map and boost-polygon layers. State such
 * as the last location, the tracking flag and the drawn route lives in the implementation.
 * isMapReady, isTracking and isRouteDrawn let callers query that state.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.os.Handler
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.model.ZoomBySpeed
import com.google.android.gms.maps.model.LatLng

interface MapController {
    /**
     * Takes the map wrapper together with the bound size, polyline colour, and the night-mode,
     * heat-map and boost-promotion switches in one call.
     */
    fun initMap(
        context: Context,
        map: GoogleMapWrapper<*>,
        boundSize: Int,
        polylineColor: Int,
        isNightMode: Boolean,
        isHeatMapUsed: Boolean,
        isBoostPromotionsUsed: Boolean
    )

    fun enableLocation()
    fun disableLocation()
    fun startTracking()
    fun updateLocation(location: Location?)
    fun hideRoute()
    fun showStops(stopPoints: List<TitledLocation>)
    fun refreshMap()
    fun getLocationTracker(): ILocationTracker
    fun getPadding(): Int
    fun getLastLocation(): Location?
    fun setBounds(boundSize: Int, isTrip: Boolean)
    fun initHeatMap(textSize: Int, prefixTextSize: Int, heatMapData: HeatMapData, mainThreadHandler: Handler)
    fun updateDestination(destinationLatitude: Double, destinationLongitude: Double)
    fun showDestination(destinationLatitude: Double, destinationLongitude: Double)
    fun setDriverLocation(location: Location)
    fun setIcon(iconResId: Int)
    fun showDudeMarker(passengerLatitude: Double, passengerLongitude: Double, dudeMarkerResId: Int)
    fun moveCameraToDriver(driverLocation: Location?, animate: Boolean)
    fun zoomToFit()
    fun removeAllMarkers()
    fun setZoomLevels(zoomBySpeeds: List<ZoomBySpeed>)
    fun updateZoomForSpeed(speed: Double)
    fun setInTripMode(inTrip: Boolean)
    fun setInRideMode(inRide: Boolean)
    /**
     * Takes a primary and a second encoded polyline, each with its own colour, and returns a
     * Boolean result.
     */
    fun drawPolylines(
        primaryEncodedPolyline: String,
        secondEncodedPolyline: String,
        primaryColor: Int,
        secondaryColor: Int
    ): Boolean

    fun resetCamera()
    fun clearRoutes()
    fun clearPassengerMarker()
    fun clearAll()
    fun clearCamera()
    /**
     * Takes a flag, unlike the argument-free clearAll, clearRoutes and clearCamera.
     */
    fun clearMap(shouldClearMap: Boolean)
    fun stop()
    fun setRightPadding(rightPadding: Int)
    fun setTopPadding(topPadding: Int)
    fun setBottomPadding(bottomPadding: Int)
    fun showMarkers(mapIcons: ArrayList<Int>, locations: ArrayList<LatLng>)
    fun drawPolygons(polygonData: List<BoostPolygonResult>?)
    fun isMapReady(): Boolean
    fun isTracking(): Boolean

    /**
     * A marker at the driver's last position showing [title] over [subtitle] with the [iconRes]
     * icon; replaces the one shown before. False when there is no map or no position yet.
     */
    fun showTitledMarker(title: String?, subtitle: String?, iconRes: Int, iconSize: Int): Boolean

    fun isRouteDrawn(encodedRoute: String?): Boolean
}
