/*
 * Describes an item by id, name and note. The class shares its name with android.os.Parcel, so the
 * parcel methods spell out the platform type in full.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class Parcel(
    @ConfigKey("id") val id: String,
    @ConfigKey("name") val name: String,
    @ConfigKey("note") val note: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(note)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Parcel> {

            override fun createFromParcel(p: android.os.Parcel) : Parcel {
                // Reads fields in write order and applies !!, so a null string read from the
                // parcel throws NullPointerException.
                return Parcel(
                    id = p.readString()!!,
                    name = p.readString()!!,
                    note = p.readString()!!
                )
            }

            override fun newArray(size: Int): Array<out Parcel?> = arrayOfNulls(size)
        }
    }
}
