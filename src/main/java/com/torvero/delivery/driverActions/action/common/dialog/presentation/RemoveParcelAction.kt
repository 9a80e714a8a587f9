/*
 * Holds one uuid as a dialog action that Android can flatten into a Parcel and recreate through
 * the CREATOR field.
 */
package com.torvero.delivery.driverActions.action.common.dialog.presentation

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.DialogAction

@Keep
class RemoveParcelAction(val uuid: String) : DialogAction(), Parcelable {
    /**
     * Must read exactly what writeToParcel writes, which is one non-null string. A null value
     * makes !! throw.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoveParcelAction> = object : Parcelable.Creator<RemoveParcelAction> {
            // Android calls this to rebuild the action from the parcel's current read position.
            override fun createFromParcel(source: Parcel): RemoveParcelAction = RemoveParcelAction(source)
            override fun newArray(size: Int): Array<RemoveParcelAction?> = arrayOfNulls(size)
        }
    }
}
