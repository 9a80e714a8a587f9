/*
 * Holds one secondary promotion condition: its current and goal values, label and type, all kept
 * as strings, plus whether it was reached. Gson parses it, and it is parcelled field by field in a
 * fixed order that the parcel constructor mirrors.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class SecondaryCondition(
    @ConfigKey("current") val current: String,
    @ConfigKey("goal") val goal: String,
    @ConfigKey("label") val label: String,
    @ConfigKey("type") val type: String,
    @ConfigKey("reached") val reached: Boolean,
) : Parcelable {
    /**
     * Every string slot must be non-null. reached is rebuilt from an int, where any non-zero value
     * means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(current)
        parcel.writeString(goal)
        parcel.writeString(label)
        parcel.writeString(type)
        // Stores reached as 1 or 0 to match the int check on read.
        parcel.writeInt(if (reached) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecondaryCondition> {
        override fun createFromParcel(parcel: Parcel): SecondaryCondition {
            return SecondaryCondition(parcel)
        }

        override fun newArray(size: Int): Array<SecondaryCondition?> {
            return arrayOfNulls(size)
        }
    }
}
