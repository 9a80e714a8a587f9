/*
 * Holds a uuid as a dialog action that is serialized into an Android Parcel and restored through
 * CREATOR.
 */
package com.torvero.delivery.driverActions.action.common.dialog.presentation

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.DialogAction

@Keep
class RestoreParcelAction(val uuid: String) : DialogAction(), Parcelable {
    /**
     * Mirrors writeToParcel by reading one string. If the parcel holds null at that position, !!
     * throws.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RestoreParcelAction> = object : Parcelable.Creator<RestoreParcelAction> {
            override fun createFromParcel(source: Parcel): RestoreParcelAction = RestoreParcelAction(source)
            // Gives Android a typed array of nulls, sized as requested, to fill with unparcelled
            // actions.
            override fun newArray(size: Int): Array<RestoreParcelAction?> = arrayOfNulls(size)
        }
    }
}
