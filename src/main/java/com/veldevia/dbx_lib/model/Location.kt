/*
 * Holds a geographic point with its address and adapts it for display, for the Maps LatLng type
 * and for android.location.Location. Parcelling delegates the address to its own writeToParcel and
 * then writes latitude and longitude. CREATOR reads the address through Address's creator and then
 * the two doubles, so the read and write orders must stay matched.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName as ConfigKey

data class Location(@ConfigKey("address")
                    val address: Address,
                    @ConfigKey("lat")
                    val lat: Double,
                    @ConfigKey("lng")
                    val lng: Double) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            address.writeToParcel(dest, flags)
            writeDouble(lat)
            writeDouble(lng)
        }
    }

    fun getTitle(): String {
        // Prefers the main text and falls back to the full address when the main text is null or
        // empty.
        return if (!address.mainText.isNullOrEmpty()) address.mainText
        else address.fullAddress
    }

    fun getSubtitle(): String {
        // Returns an empty string instead of null when there is no secondary text.
        return if (!address.secondaryText.isNullOrEmpty()) address.secondaryText
        else ""
    }

    fun toLatLang() = LatLng(lat, lng)

    /**
     * Only latitude and longitude are set; every other field keeps the platform default.
     */
    fun toLocation() = android.location.Location("").apply {
        latitude = lat
        longitude = lng
    }

    companion object {
        @Suppress("unused")
        @JvmField val CREATOR: Creator<Location> = object : Creator<Location> {
            override fun createFromParcel(parcel: Parcel) = Location(
                    parcelableCreator<Address>().createFromParcel(parcel),
                    parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<Location>(size)
        }
    }
}
