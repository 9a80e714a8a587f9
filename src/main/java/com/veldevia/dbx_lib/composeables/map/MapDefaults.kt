package com.veldevia.dbx_lib.composeables.map

import com.veldevia.dbx_lib.model.DataManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import unnamed.EnvironmentMapper

val defaultBounds: LatLngBounds
    get() {
        // Latitude and longitude get the same offset, so the box is about 20 km tall but narrower
        // east to west: about 17 km wide at Tel Aviv (cos 32.1° ≈ 0.85) and about 12 km at London
        // (cos 51.5° ≈ 0.62).
        val offset = 0.08983111749910169 // ~10km in degrees
        return LatLngBounds(
            LatLng(defaultCenter.latitude - offset, defaultCenter.longitude - offset),
            LatLng(defaultCenter.latitude + offset, defaultCenter.longitude + offset)
        )
    }

private val telAvivLocation = LatLng(32.108733402250344, 34.838471487725165)
private val londonLocation = LatLng(51.51675533372214, -0.10889621706435003)

/**
 * A top-level val, so the region is read once, when this file's class is first loaded. A later
 * change of serverRegionId does not move defaultCenter or defaultBounds.
 */
val defaultCenter: LatLng = when (EnvironmentMapper.isIsraelRegion(DataManager.getInstance().serverRegionId)) {
    true -> telAvivLocation
    false -> londonLocation
}
