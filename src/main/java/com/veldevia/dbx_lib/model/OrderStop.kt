/*
 * Pairs a stop type with a Location and converts them to a TitledLocation for display. It parcels
 * itself as the type's constant name followed by the Location's own parcel data.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class OrderStop(
    @ConfigKey("type") var type: Stop.StopType,
    @ConfigKey("location") val location: Location
) : Parcelable {

    /**
     * Copies the coordinates and full address from location and maps the stop type through
     * titledLocationType.
     */
    fun toTitledLocation() = TitledLocation().also {
        it.latitude = location.lat
        it.longitude = location.lng
        it.locationType = type.titledLocationType
        it.address = location.address.fullAddress
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The type is written first, so createFromParcel reads it with valueOf before passing the
        // rest of the parcel to Location.CREATOR.
        dest.writeString(type.name)
        location.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderStop> {

            override fun createFromParcel(p: Parcel) : OrderStop {
                return OrderStop(
                    type = Stop.StopType.valueOf(p.readString()!!),
                    location = Location.CREATOR.createFromParcel(p)
                )
            }

            override fun newArray(size: Int): Array<out OrderStop?> = arrayOfNulls(size)
        }
    }
}
