/*
 * Estimates travel time and distance by asking the Mapbox directions service for a route from an
 * origin, through optional stops, to a destination. estimate passes no stops to
 * estimateWithWaypoints. estimateWithWaypoints checks both endpoints and then calls requestEta.
 * requestEta builds the coordinate path, makes the call through externalProtocol and fills in an
 * EstimatedTimeArrival. init must run before any estimate, because externalProtocol is a lateinit
 * property that is assigned only there.
 */
package unnamed

import android.location.Location
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.directions.EtaSource
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.model.TitledLocation

class MapBoxEtaProvider : DirectionManager {
    lateinit var externalProtocol: MapsApi

    override fun init(
        systemSettings: SystemSettings?,
        googleDirectionsApiKey: String?,
        featureHubRepository: FeatureHubRepository?,
        analyticsManager: AnalyticsTracker?,
        rideStatusRepository: RideDataStorageRepository,
        protocol: ApiProtocol
    ) {
        // Reading externalProtocol before this assignment throws
        // UninitializedPropertyAccessException.
        externalProtocol = ExternalProtocolFactory.getMapsApi()
    }

    override fun estimate(
        origin: TitledLocation?,
        destination: TitledLocation?,
        useMaximumThreshold: Boolean,
        travelMode: String?,
        shouldUseViaPrefix: Boolean
    ): EstimatedTimeArrival {
        // Passing null for the stops gives a direct route from origin to destination.
        return estimateWithWaypoints(
            null,
            origin,
            destination,
            useMaximumThreshold,
            travelMode,
            shouldUseViaPrefix
        )
    }

    override fun estimateWithWaypoints(
        stops: List<Location>?,
        origin: TitledLocation?,
        destination: TitledLocation?,
        useMaximumThreshold: Boolean,
        travelMode: String?,
        shouldUseViaPrefix: Boolean
    ): EstimatedTimeArrival {
        // If either endpoint is missing, the method returns a failed result without making a
        // network call.
        if(origin != null && destination != null){
            val eta = requestEta(
                origin.latitude,
                origin.longitude,
                stops,
                destination.latitude,
                destination.longitude,
                travelMode,
                shouldUseViaPrefix
            )
            return eta
        }else{
            val est = EstimatedTimeArrival()
            est.setFailureReason(EstimatedTimeArrival.FailureReason.NoCurrentLocation)
            return est
        }
    }

    fun requestEta(
        originLatitude: Double,
        originLongitude: Double,
        stops: List<Location>?,
        destinationLatitude: Double,
        destinationLongitude: Double,
        travelMode: String?,
        shouldUseViaPrefix: Boolean
    ): EstimatedTimeArrival {
        val pointsList = StringBuilder()

        // Mapbox takes each point as longitude first, then latitude. Points are separated by
        // semicolons.
        pointsList.append("https://api.mapbox.com/directions/v5/mapbox/driving-traffic/${originLongitude},${originLatitude}")
        pointsList.append(";")

        // Each stop appends "lon,lat;", so a separator always comes before the destination. For
        // example, one stop gives origin;stop;destination.
        stops?.forEach { loc ->
            pointsList
                .append(loc.longitude)
                .append(",")
                .append(loc.latitude)
                .append(";")
        }

        // The destination gets no trailing semicolon, so the coordinate path ends cleanly.
        pointsList
            .append(destinationLongitude)
            .append(",")
            .append(destinationLatitude)

        val pointsListString = pointsList.toString()

        // The start time is taken after the path is built, so the recorded response time covers
        // only the directions call.
        val timeRequestStarted = System.currentTimeMillis()

        val directions = externalProtocol.getMapBoxDirections(
            pointsListString,
            "polyline",
            "YOUR_MAPBOX_ACCESS_TOKEN"
        )

        val eta = EstimatedTimeArrival()
        eta.setEtaSource(EtaSource.MapBox)
        // The source and the timing are set before the outcome is checked, so failed results carry
        // them too.
        eta.setResponseTimeMillis(System.currentTimeMillis() - timeRequestStarted)

        // Only the first route is used. A response that is not ok, or that has no routes, is
        // reported as an Unknown failure.
        if (directions.ok() && !directions.routes.isEmpty()) {
            val route: DirectionsRoute = directions.routes.get(0)
            eta.setEncodedPolyLine(route.encodedPolyline)
            // toInt drops any fractional part, so a duration of 754.9 becomes 754.
            eta.setDurationInSeconds(route.duration.toInt())
            eta.setDistanceInMeters(route.distance.toInt())
        } else {
            eta.setFailureReason(EstimatedTimeArrival.FailureReason.Unknown)
        }

        return eta
    }

    companion object
}
