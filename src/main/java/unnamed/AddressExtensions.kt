/*
 * Converts an Android Address into a Location or a TitledLocation by copying its latitude and
 * longitude; the titled form also stores the one-line text that AddressFormatter produces.
 */
package unnamed

import android.location.Address
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation

/**
 * Reading latitude or longitude throws IllegalStateException when the Address has none, so both
 * conversions need an Address with coordinates set.
 */
internal fun Address.toLocation(): Location {
    return Location("").apply {
        latitude = this@toLocation.latitude
        longitude = this@toLocation.longitude
    }
}

internal fun Address.toTitledLocation(): TitledLocation {
    return TitledLocation().apply {
        latitude = this@toTitledLocation.latitude
        longitude = this@toTitledLocation.longitude
        address = AddressFormatter.format(this@toTitledLocation)
    }
}

/** The address as one line of text (AddressFormatter). */
internal fun Address.asString(): String = AddressFormatter.format(this)
