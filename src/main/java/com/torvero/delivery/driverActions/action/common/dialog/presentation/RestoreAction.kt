/*
 * Holds a uuid as a dialog action that can be passed through an Android Parcel and rebuilt by
 * CREATOR.
 */
package com.torvero.delivery.driverActions.action.common.dialog.presentation

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.DialogAction

@Keep
class RestoreAction(val uuid: String) : DialogAction(), Parcelable {
    /**
     * Consumes the single string that writeToParcel wrote. Reading a null there makes !! throw.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestoreAction> = object : Parcelable.Creator<RestoreAction> {
            override fun createFromParcel(source: Parcel): RestoreAction = RestoreAction(source)
            override fun newArray(size: Int): Array<RestoreAction?> = arrayOfNulls(size)
        }
    }
}
