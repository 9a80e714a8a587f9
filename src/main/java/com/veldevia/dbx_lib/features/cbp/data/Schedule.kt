/*
 * Describes when a promotion runs: a schedule type, one iteration's start and end as text, and its
 * timeframes. Start and end stay as strings from JSON and are turned into timestamps or Dates on
 * each call, using the pattern yyyy-MM-dd'T'HH:mm. The type and the timeframe list are parcelled
 * as an enum name and as a count followed by each timeframe. The parcel constructor reads them
 * back in that same order.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import com.google.gson.annotations.SerializedName as ConfigKey
import unnamed.toTimestamp

data class Schedule(
    @ConfigKey("type") val type: Type = Type.UNKNOWN,
    @ConfigKey("iteration_start") val start: String,
    @ConfigKey("iteration_end") val end: String,
    @ConfigKey("timeframes") val timeFrames: List<TimeFrame>,
) : Parcelable {
    /**
     * Throws if the type, start or end slot is null.
     */
    constructor(parcel: Parcel) : this(
        Type.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<TimeFrame>().apply {
            repeat(parcel.readInt()) { add(TimeFrame.CREATOR.createFromParcel(parcel)) }
        }
    )

    fun startDate(): Date = Date(startTimestamp())
    /**
     * Parsed again on every call. Nothing is cached, so the date accessors repeat the work.
     */
    fun startTimestamp(): Long = start.toTimestamp("yyyy-MM-dd'T'HH:mm")

    fun endDate(): Date = Date(endTimestamp())
    fun endTimestamp(): Long = end.toTimestamp("yyyy-MM-dd'T'HH:mm")

    /**
     * UNKNOWN has no JSON key and is the declared default for type.
     */
    enum class Type {
        @ConfigKey("daily")
        DAILY,

        @ConfigKey("weekly")
        WEEKLY,

        @ConfigKey("fixed")
        FIXED,

        UNKNOWN,
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(start)
        parcel.writeString(end)

        parcel.writeInt(timeFrames.size)
        timeFrames.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Schedule> {
        override fun createFromParcel(parcel: Parcel): Schedule {
            return Schedule(parcel)
        }

        override fun newArray(size: Int): Array<Schedule?> {
            return arrayOfNulls(size)
        }
    }
}
