/*
 * Holds a route's identifier, encoded polyline, distance and duration, which Gson maps from JSON
 * and components pass around as a Parcelable. The parcel layout is uuid, then polyline, then each
 * nullable Int as a presence flag that may be followed by its value.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class Route(
    @ConfigKey("uuid") val uuid: String?,
    @ConfigKey("polyline") val polyline: String?,
    @ConfigKey("distance_in_meters") val distanceInMeters: Int?,
    @ConfigKey("duration_in_seconds") val durationInSeconds:Int?
) : Parcelable {
    /**
     * Each Int is read as a flag and then a value, matching writeToParcel. For a distance of 1200
     * and no duration, the parcel holds 1, 1200, 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it==0) null else parcel.readInt() },
        parcel.readInt().let { if (it==0) null else parcel.readInt() }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(uuid)
        parcel.writeString(polyline)
        // A parcel has no null Int, so a 0 flag stands for null and a 1 flag comes before the
        // value.
        if (distanceInMeters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(distanceInMeters)
        }
        if (durationInSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(durationInSeconds)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route {
            return Route(parcel)
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }
    }
}
