/*
 * Draws translucent map circles around a pickup point or a list of stops, one circle for each
 * radius kind whose on/off flag is set. Radii in meters are kept in the in-memory radiusByType
 * map. The map is filled at construction and overwritten by updateFromOrder. The master switch and
 * each per-kind flag are stored in private SharedPreferences and read fresh on every draw, so they
 * outlive any one instance. Both draw methods return the circles they added, and each returns an
 * empty list while the master switch is off.
 */
package com.veldevia.dbx.android.fragments.ridecontrol.repository

import android.content.Context
import android.content.SharedPreferences
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.TitledLocation
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.google.android.gms.maps.model.Circle as MapOverlay
import com.google.android.gms.maps.model.CircleOptions as MarkerOptions
import com.google.android.gms.maps.model.LatLng
import unnamed.FeatureHubRepository
import unnamed.GoogleMapWrapper

class StopRadiusPainter(
    private val context: Context,
    private val featureHubRepository: FeatureHubRepository
) {
    /**
     * Selects which system-setting radius drawPickupRadii uses and which sound radius
     * updateFromOrder stores; updateFromOrder sets it from the order.
     */
    var deliveryOrder: Boolean = false

    private val prefs: SharedPreferences = context.getSharedPreferences(KEY_RADIUS_PAINTER_SHARED_PREF, Context.MODE_PRIVATE)

    /**
     * Radius in meters per kind key. Construction puts all five kinds and no code removes a key,
     * so the !! lookups below find a value. Mark-as-visited starts from the feature hub value and
     * the other kinds start from their type defaults.
     */
    val radiusByType = HashMap<String, Int>().apply {
        this[StopRadiusType.RADIUS_TO_MARK_AS_VISITED.key] = featureHubRepository.radiusToMarkAsVisited
        this[StopRadiusType.RADIUS_TO_PLAY_SOUND_ALERT.key] = StopRadiusType.RADIUS_TO_PLAY_SOUND_ALERT.defaultRadius
        this[StopRadiusType.RADIUS_TO_ENABLE_ARRIVED.key] = StopRadiusType.RADIUS_TO_ENABLE_ARRIVED.defaultRadius
        this[StopRadiusType.SMALL_RADIUS.key] = StopRadiusType.SMALL_RADIUS.defaultRadius
        this[StopRadiusType.BIG_RADIUS.key] = StopRadiusType.BIG_RADIUS.defaultRadius
    }

    /**
     * Master switch, which defaults to false, so nothing is drawn until it is set.
     * SharedPreferences.apply() writes to disk later but updates the in-memory values at once, so
     * the getter sees a new value immediately.
     */
    var isEnabled: Boolean
        get() = prefs.getBoolean(KEY_RADIUS_PAINTER_IS_ENABLE, false)
        set(value) {
            prefs.edit().putBoolean(KEY_RADIUS_PAINTER_IS_ENABLE, value).apply()
        }

    /**
     * True when any kind in radiusByType has its flag set; the master switch is not checked here.
     */
    val hasEnabledRadius: Boolean
        get() = radiusByType.filter { isRadiusVisible(it.key) }.isNotEmpty()

    private fun drawRadiusCircle(
        googleMap: GoogleMapWrapper<*>,
        latLng: LatLng,
        radius: Double,
        radiusColorString: Color
    ): MapOverlay {
        // The outline uses the full color, and the fill uses the same color at ALPHA_VALUE so the
        // map under the circle stays visible.
        val markerOptions = MarkerOptions()
            .center(latLng)
            .radius(radius)
            .strokeColor(radiusColorString.toArgb())
            .fillColor(radiusColorString.copy(alpha = ALPHA_VALUE).toArgb())

        return googleMap.addCircle(markerOptions)
    }

    fun drawPickupRadii(
        googleMap: GoogleMapWrapper<*>,
        pickup: LatLng
    ): List<MapOverlay> {

        val mapOverlayList = mutableListOf<MapOverlay>()
        if (!isEnabled) {
            return mapOverlayList
        }

        // Only three kinds are drawn at a pickup, in this order: enable-arrived, small, big. The
        // sound-alert and mark-as-visited radii are not drawn here.
        StopRadiusType.RADIUS_TO_ENABLE_ARRIVED.let { radiusType: StopRadiusType ->
            if (isRadiusVisible(radiusType.key)) {
                // This radius comes from the system setting for the current deliveryOrder value,
                // not from radiusByType, so the enable-arrived value that updateFromOrder stores
                // does not change pickup circles.
                DataManager.getInstance().systemSetting.getRadiusForEnablingArrived(deliveryOrder).toDouble()
                    .let { radiusToEnableArrived ->
                        val overlayRed = drawRadiusCircle(
                            googleMap,
                            pickup,
                            radiusToEnableArrived,
                            radiusType.color
                        )
                        mapOverlayList.add(overlayRed)
                    }
            }
        }

        StopRadiusType.SMALL_RADIUS.let { radiusType: StopRadiusType ->
            if (isRadiusVisible(radiusType.key)) {
                val radius = radiusByType[radiusType.key]!!
                val overlayRed = drawRadiusCircle(googleMap, pickup, radius.toDouble(), radiusType.color)
                mapOverlayList.add(overlayRed)
            }
        }

        StopRadiusType.BIG_RADIUS.let { radiusType: StopRadiusType ->
            if (isRadiusVisible(radiusType.key)) {
                val radius = radiusByType[radiusType.key]!!
                val overlayRed = drawRadiusCircle(googleMap, pickup, radius.toDouble(), radiusType.color)
                mapOverlayList.add(overlayRed)
            }
        }

        return mapOverlayList
    }

    fun drawStopRadii(googleMap: GoogleMapWrapper<*>, stops: List<TitledLocation>): List<MapOverlay> {
        val mapOverlayList = mutableListOf<MapOverlay>()
        if (!isEnabled) {
            return mapOverlayList
        }
        // Each stop gets its own set of circles, and an empty stop list gives an empty result.
        for (pointLocation in stops) {
            // Sorting by radius and then reversing draws the largest circle first, so big 300 is
            // added before small 100. Kinds with equal radii follow HashMap iteration order, which
            // is not fixed.
            for (radiusEntry in radiusByType.toList().sortedWith(RadiusPairComparator()).reversed()) {
                val radiusType = StopRadiusType.fromKey(radiusEntry.first)
                if (isRadiusVisible(radiusEntry.first)) {
                    val overlay = drawRadiusCircle(
                        googleMap,
                        LatLng(pointLocation.latitude, pointLocation.longitude),
                        radiusEntry.second.toDouble(),
                        radiusType.color
                    )
                    mapOverlayList.add(overlay)
                }
            }
        }
        return mapOverlayList
    }

    fun disableAllRadii() {
        // Clears every per-kind flag in prefs and leaves the master switch and the radius values
        // as they are.
        radiusByType.keys.map(StopRadiusType::fromKey).forEach { setRadiusVisible(it, false) }
    }

    /**
     * Any key is accepted, and drawStopRadii later resolves each key through
     * StopRadiusType.fromKey.
     */
    fun putRadius(key: String, radius: Int) {
        radiusByType[key] = radius
    }

    /**
     * Stores the flag under the kind's own key, which is the same key isRadiusVisible reads.
     */
    fun setRadiusVisible(radiusType: StopRadiusType, shouldPaint: Boolean) {
        prefs.edit().putBoolean(radiusType.key, shouldPaint).apply()
    }

    fun updateFromOrder(order: Order) {
        // deliveryOrder is set first because the sound-alert choice below depends on it.
        deliveryOrder = order.isDeliveryOrder
        putRadius(StopRadiusType.BIG_RADIUS.key, order.multiRiderStops.riderRadius)
        putRadius(StopRadiusType.SMALL_RADIUS.key, order.multiRiderStops.driverRadius)

        putRadius(StopRadiusType.RADIUS_TO_MARK_AS_VISITED.key, featureHubRepository.radiusToMarkAsVisited)
        // A planned stop radius of zero or less falls back to 200: 0 gives 200, and 150 stays 150.
        putRadius(
            StopRadiusType.RADIUS_TO_ENABLE_ARRIVED.key,
            if (order.stopsSettings.plannedStopRadiusInMeters > 0) {
                order.stopsSettings.plannedStopRadiusInMeters
            } else {
                200
            }
        )
        putRadius(StopRadiusType.RADIUS_TO_PLAY_SOUND_ALERT.key,
            if (deliveryOrder) {
                featureHubRepository.deliverySoundRadius
            } else {
                featureHubRepository.pickupSoundRadius
            }
        )
    }

    /**
     * A kind whose flag was never set counts as hidden.
     */
    fun isRadiusVisible(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    /**
     * Orders entries by radius value only; the key plays no part.
     */
    private class RadiusPairComparator : Comparator<Pair<String, Int>> {
        override fun compare(pair1: Pair<String, Int>, pair2: Pair<String, Int>): Int {
            return compareValues(pair1.second, pair2.second)
        }
    }

    companion object {
        private const val KEY_RADIUS_PAINTER_SHARED_PREF = "KEY_RADIUS_PAINTER_SHARED_PREF"
        private const val KEY_RADIUS_PAINTER_IS_ENABLE = "KEY_RADIUS_PAINTER_IS_ENABLE"
        private const val ALPHA_VALUE = 0.5f
    }
}
