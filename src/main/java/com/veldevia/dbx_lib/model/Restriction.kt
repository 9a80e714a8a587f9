/*
 * Models a restriction with a type string and optional Data that carries an expiry timestamp. Both
 * are read from JSON through Gson names and passed as Parcelables. Restriction writes its type,
 * then a 0/1 flag for whether Data is present, and then lets Data write itself; its CREATOR reads
 * these back in the same order. Data turns expiresAt into display text: FutureBookingDate builds
 * the weekday, month, day and year part, and the time part uses the device's time pattern.
 */
package com.veldevia.dbx_lib.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import com.google.gson.annotations.SerializedName as ConfigKey
import unnamed.DateFormatter

data class Restriction constructor(
    @ConfigKey("type") val type: String,
    @ConfigKey("data") val data: Data? = null
): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type)
            // The 0/1 flag tells CREATOR whether any Data bytes follow.
            if (data == null) {
                writeInt(0)
            } else {
                writeInt(1)
                data.writeToParcel(dest, flags)
            }
        }
    }

    data class Data constructor(
        @ConfigKey("expires_at") val expiresAt: String? = null
    ): Parcelable {
        override fun describeContents() = 0

        /**
         * A parse failure prints the stack trace and returns null, and that null is passed to
         * FutureBookingDate unchanged.
         */
        private fun getDate(): Date? = try {
            DateFormatter.parseDate(expiresAt)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }

        /**
         * Returns null when expiresAt is null or empty, and an empty string when the fixed pattern
         * cannot parse it.
         */
        private fun getTime(dateFormat: String): String? {
            return if (expiresAt.isNullOrEmpty()) {
                null
            } else {
                try {
                    // The timestamp is parsed again here with a fixed pattern instead of through
                    // DateFormatter, and is then reformatted with the pattern the caller gives.
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
                        .parse(expiresAt)
                        .let { date ->
                            SimpleDateFormat(dateFormat).format(date)
                        }

                } catch (e: ParseException) {
                    e.printStackTrace()
                    ""
                }
            }
        }

        fun getExpiresAtDateAndTime(context: Context): String {
            val date = FutureBookingDate(getDate())
            val wdFormat = date.formatShortWeekday()
            val mFormat = date.formatMonth()
            val dFormat = date.formatDay()
            val YearFormat = date.formatYear()
            // The date part ends with a comma, so the full result reads as "weekday, month day,
            // year, time".
            val datePart = "$wdFormat, $mFormat $dFormat, $YearFormat,"

            // This assumes the platform returns a SimpleDateFormat; the cast throws otherwise.
            // toPattern yields the 12- or 24-hour pattern that matches the user's setting.
            val dateFormat = (android.text.format.DateFormat.getTimeFormat(context) as java.text.SimpleDateFormat).toPattern()
            val timePart = getTime(dateFormat)

            return "$datePart $timePart"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only expiresAt is written; a null value is written and read back as null.
            dest.writeString(expiresAt)
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel) = Data(parcel.readString())
            override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
        }

    }

    companion object CREATOR : Parcelable.Creator<Restriction> {
        override fun createFromParcel(parcel: Parcel) = Restriction(
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else Data.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<Restriction?> = arrayOfNulls(size)
    }
}
