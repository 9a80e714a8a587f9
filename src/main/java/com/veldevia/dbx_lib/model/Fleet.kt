/*
 * Carries a fleet's name and tin and writes them into a Parcel as two strings, which CREATOR reads
 * back in the same order.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable

data class Fleet(
        val name: String,
        val tin: String
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(tin)
        }
    }

    companion object CREATOR: Parcelable.Creator<Fleet> {
        override fun createFromParcel(parcel: Parcel): Fleet = with(parcel) {
            // Both strings must be non-null in the parcel, or the null assertion throws here.
            Fleet(readString()!!, readString()!!,)
        }

        override fun newArray(size: Int): Array<Fleet?> = arrayOfNulls(size)
    }
}
