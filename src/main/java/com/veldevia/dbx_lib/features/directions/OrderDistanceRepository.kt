/*
 * Turns an encoded route polyline and a driver position into a rounded route distance, an air
 * distance and a proximity level, then publishes the result to lifecycle-bound observers. Each
 * calculation runs in a coroutine on GlobalScope. The polyline is either passed in or taken from
 * the stored ride ETA. The position is either passed in or read from the location tracker.
 * startListening registers a local broadcast receiver whose location-update events trigger
 * recalculation, and stopListening unregisters it.
 */
package com.veldevia.dbx_lib.features.directions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastRegistry
import unnamed.DistanceCalculator
import unnamed.IntentEnumReader
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import unnamed.AppLogger
import unnamed.ObservableData
import androidx.lifecycle.Observer as Observer2
import com.google.maps.android.PolyUtil as PolylineDecoder
import unnamed.RideDataStorageRepository

class OrderDistanceRepository(
    private val context: Context,
    private val locationTracker: ILocationTracker,
    private val rideDataStorageRepository: RideDataStorageRepository
) {

    /**
     * Non-null only while registered, and startListening checks it so the receiver is not
     * registered twice.
     */
    private var locationReceiver: LocationReceiver? = null
    private val distances = ObservableData<CalculatedDistance>()

    /**
     * With no polyline the stored ride ETA route is used, and with no location the tracker's
     * position is used; the returned Job lets callers wait for or cancel the run.
     */
    fun calculateDistance(
        polyLine: String? = null,
        currentLocation: LatLng? = null
    ): Job = GlobalScope.launch {
        when (polyLine) {
            null -> calculateFromRoute(currentLocation)
            else -> calculateFromPolyline(polyLine, getCurrentLocation(currentLocation))
        }
    }

    private fun calculateFromPolyline(polyline: String?, currentLocation: LatLng?) {
        // A missing location or a null or empty polyline ends the calculation without publishing
        // anything.
        if (currentLocation != null && polyline != null && polyline.isNotEmpty()) {
            val route = PolylineDecoder.decode(polyline)
            computeDistance(route, currentLocation)
        }
    }

    private fun calculateFromRoute(currentLocation: LatLng?) {
        AppLogger.log("Calculate based on route from Google directions API")
        // If the ride status has no ETA, no distance is computed.
        rideDataStorageRepository.rideStatus.eta?.let {
            calculateFromPolyline(it.encodedPolyLine, getCurrentLocation(currentLocation))
        }
    }

    private fun computeDistance(route: List<LatLng>, currentLocation: LatLng) {
        val driverRouteDistance = DistanceCalculator.calculateRouteDistance(route, currentLocation, true)
        val airDistance = DistanceCalculator.calculateAirDistance(route, currentLocation)

        // The code treats -1.0 as the invalid-route marker; in that case nothing is published and
        // only the route size is logged.
        if (driverRouteDistance != -1.0) {
            // Round down to a multiple of 10
            val calculatedDistance = driverRouteDistance - driverRouteDistance % 10
            // Example: a route distance of 1234.5 is stored as 1230.0, while the level is chosen
            // from the unrounded 1234.5.
            val calculated =
                CalculatedDistance(
                    calculatedDistance,
                    airDistance,
                    determineLevel(driverRouteDistance)
                )

            AppLogger.logFormatted("Calculated distance: {}", calculated)
            publishDistance(calculated)
        } else {
            AppLogger.logFormatted("Invalid Distance. {}", route.size)
        }
    }

    private fun getCurrentLocation(currentLocation: LatLng?) = currentLocation
        ?: locationTracker.latLng

    private fun publishDistance(calculated: CalculatedDistance) {
        distances.post(calculated)
    }

    /**
     * The first matching branch wins, so a distance equal to distanceValueToPulsingAcceptButton is
     * NEARBY. With thresholds 100 and 500, a distance of 300 gives CLOSE, 501 still gives CLOSE
     * because of the +1, and 502 gives FAR.
     */
    private fun determineLevel(driverRouteDistance: Double) =
        with(DataManager.getInstance().systemSetting) {
            when {
                driverRouteDistance >= 0 && driverRouteDistance <= distanceValueToPulsingAcceptButton -> DistanceLevel.NEARBY.value
                driverRouteDistance >= distanceValueToPulsingAcceptButton && driverRouteDistance <= distanceValueToShowDistanceCounter + 1 -> DistanceLevel.CLOSE.value
                else -> DistanceLevel.FAR.value
            }
        }

    /**
     * Starts a calculation right after subscribing, so the new observer can get a current value
     * without waiting for a location update.
     */
    fun observeDistance(owner: LifecycleHolder, observer: Observer2<CalculatedDistance>) {
        distances.observe(owner, observer)
        calculateDistance()
    }

    fun startListening() {
        AppLogger.log("START listening to location updates")
        // Repeated calls keep a single registered receiver but still recalculate each time.
        if (locationReceiver == null) {
            val receiver = LocationReceiver()
            BroadcastRegistry.getInstance(context)
                .registerReceiver(receiver, IntentFilter("com.veldevia.driverbox.update.location"))
            locationReceiver = receiver
            AppLogger.log("Registered to location updates receiver")
        }

        calculateDistance()
    }

    fun stopListening() {
        AppLogger.log("STOP listening to location updates")
        locationReceiver?.let {
            BroadcastRegistry.getInstance(context).unregisterReceiver(it)
        }
        // Cleared so that a later startListening registers a new receiver.
        locationReceiver = null

        AppLogger.log("Unregister from location updates receiver")
    }

    inner class LocationReceiver : BroadcastReceiver() {

        /**
         * Only LocationUpdate events trigger work, and that calculation passes no explicit
         * position, so it uses the tracker's location and the stored ETA polyline.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val event = IntentEnumReader.forType(ILocationTracker.EventType::class.java)
                .read(intent)

            if (event == ILocationTracker.EventType.LocationUpdate) {
                AppLogger.log("On location updated")
                calculateDistance()
            }
        }
    }
}
