/*
 * Holds a start and end moment as strings read from the JSON keys "start" and "end". It turns them
 * on demand into timestamps and Dates using one minute-precision pattern, and passes the pair
 * between Android components as a Parcelable.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import unnamed.Clock3
import com.google.gson.annotations.SerializedName as ConfigKey

data class TimeFrame(
    @ConfigKey("start") val start: String,
    @ConfigKey("end") val end: String
) : Parcelable {

    /**
     * The string is parsed again on every call, because no result is cached.
     */
    fun startTimestamp(): Long {
        return Clock3.parseTimestamp(start,"yyyy-MM-dd'T'HH:mm")
    }

    fun endTimestamp(): Long {
        return Clock3.parseTimestamp(end,"yyyy-MM-dd'T'HH:mm")
    }

    /**
     * Date reads the parsed value as milliseconds since the epoch.
     */
    fun startDate(): Date {
        return Date(startTimestamp())
    }

    fun endDate(): Date {
        return Date(endTimestamp())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Start is written before end, and createFromParcel reads them back in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(start)
        dest.writeString(end)
    }

    companion object CREATOR : Parcelable.Creator<TimeFrame> {
        override fun createFromParcel(parcel: Parcel): TimeFrame {
            // The !! throws if the parcel yields a null string.
            return TimeFrame(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TimeFrame?> {
            return arrayOfNulls(size)
        }
    }
}
