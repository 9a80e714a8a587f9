/*
 * Holds the stop list and proximity radii for one order and carries them across Android parcels.
 * writeToParcel writes the fields one by one, and CREATOR reads them back in the same order. The
 * stop list is written as its size followed by each Stop, so the reader knows how many Stop
 * entries to decode before the remaining fields.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class MultiRiderStops(
    @ConfigKey("gt_order_id") val gtOrderId: String?,
    @ConfigKey("stops") val stops: List<Stop> = emptyList(),
    @ConfigKey("is_multi_rider") val isMultiRider: Boolean,
    @ConfigKey("rider_stop_point_radius") val riderRadius: Int,
    @ConfigKey("driver_stop_point_radius") val driverRadius: Int,
) : Parcelable {

    /**
     * Finds the first ORIGIN stop, then that stop's first PICK_UP action, and returns that
     * action's user. The result is null when any of these is missing.
     */
    val pickupUser: User?
        get() = stops.find { it.type == Stop.StopType.ORIGIN }
            ?.actions
            ?.find { it.type == Action.ActionType.PICK_UP }
            ?.user

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gtOrderId)
        dest.writeInt(stops.size)
        stops.forEach { it.writeToParcel(dest, flags) }
        // The Boolean is stored as the int 1 or 0, and createFromParcel treats any non-zero value
        // as true.
        dest.writeInt(if (isMultiRider) 1 else 0)
        dest.writeInt(riderRadius)
        dest.writeInt(driverRadius)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiRiderStops> {

            override fun createFromParcel(p: Parcel) : MultiRiderStops {
                // Reads must match the write order exactly: id, stop count, stops, flag, rider
                // radius, then driver radius.
                return MultiRiderStops(
                    gtOrderId = p.readString(),
                    stops = buildList { repeat(p.readInt()) { add(Stop.CREATOR.createFromParcel(p)) } },
                    isMultiRider = p.readInt() != 0,
                    riderRadius = p.readInt(),
                    driverRadius = p.readInt(),
                )
            }

            override fun newArray(size: Int): Array<out MultiRiderStops?> = arrayOfNulls(size)
        }
    }

}
