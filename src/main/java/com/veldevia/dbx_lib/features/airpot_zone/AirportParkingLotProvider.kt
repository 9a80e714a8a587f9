/*
 * Builds a new ExternalNavigationData on each call, always with the same hardcoded coordinate and
 * parking-lot label.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import com.google.android.gms.maps.model.LatLng

import unnamed.ExternalNavigationData

internal object AirportParkingLotProvider {
    fun createParkingLot(action: MainAction): ExternalNavigationData =
        ExternalNavigationData(
            coordinate = LatLng(31.996866299572726, 34.883321560397796),
            coordinateName = "Parking Lot no. 22 East Maintenance"
        )
}
