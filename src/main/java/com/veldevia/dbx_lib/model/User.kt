/*
 * Holds a user's id, name, phone and uuid, read from JSON through Gson key annotations and passed
 * between Android components as a Parcelable.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class User(
    @ConfigKey("id")
    val id: Long,
    @ConfigKey("name")
    val name: String,
    @ConfigKey("phone")
    val phone: String,
    @ConfigKey("uuid")
    val uuid: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(phone)
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User =
            User(parcel.readLong(), parcel.readString()!!, parcel.readString()!!,  parcel.readString()!!)

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
