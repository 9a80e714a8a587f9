/*
 * Holds start, end and current progress values read by Gson, plus a previous value that has no
 * JSON key and defaults to 0. All four ints are written to a Parcel in declaration order.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class Goal(
    @field:ConfigKey("start") val start: Int,
    @field:ConfigKey("end") val end: Int,
    @field:ConfigKey("current") val current: Int,
    val previous: Int = 0
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel; swapping either side
     * would silently exchange values between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(start)
        dest.writeInt(end)
        dest.writeInt(current)
        dest.writeInt(previous)
    }

    companion object CREATOR : Parcelable.Creator<Goal> {

        override fun createFromParcel(parcel: Parcel): Goal {
            // Named arguments are evaluated in the order they are written, so these reads follow
            // the parcel sequence start, end, current, previous.
            return Goal(
                start = parcel.readInt(),
                end = parcel.readInt(),
                current = parcel.readInt(),
                previous = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Goal?> {
            return arrayOfNulls(size)
        }
    }
}
