/*
 * Lists the kinds of order label, and each constant's serialized key matches its labelName.
 * Parcelling writes the Kotlin constant name rather than labelName, and CREATOR looks the name up
 * again with valueOf.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

enum class OrderLabelType(val labelName: String) : Parcelable {
    @ConfigKey("hot")
    Hot("hot"),

    @ConfigKey("delivery")
    Delivery("delivery"),

    @ConfigKey("airport_drop_off")
    AirportDropOff("airport_drop_off"),

    @ConfigKey("airport_pickup")
    AirportPickup("airport_pickup"),

    @ConfigKey("airport_exclusive_access")
    AirportExclusiveAccess("airport_exclusive_access");

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The name is, for example, "AirportPickup", which differs from its labelName
        // "airport_pickup".
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderLabelType> {
            override fun createFromParcel(parcel: Parcel): OrderLabelType {
                // A null string throws at !!, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                return OrderLabelType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<out OrderLabelType?> = arrayOfNulls(size)
        }
    }
}
