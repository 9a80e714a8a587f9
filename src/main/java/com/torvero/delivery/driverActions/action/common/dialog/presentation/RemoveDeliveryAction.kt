/*
 * Holds a single uuid as a dialog action that can round-trip through an Android Parcel by way of
 * writeToParcel and CREATOR.
 */
package com.torvero.delivery.driverActions.action.common.dialog.presentation

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.DialogAction

@Keep
class RemoveDeliveryAction(val uuid: String) : DialogAction(), Parcelable {
    /**
     * Rebuilds the action from the one string that writeToParcel wrote. If that slot held null, !!
     * throws.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoveDeliveryAction> = object : Parcelable.Creator<RemoveDeliveryAction> {
            override fun createFromParcel(source: Parcel): RemoveDeliveryAction = RemoveDeliveryAction(source)
            override fun newArray(size: Int): Array<RemoveDeliveryAction?> = arrayOfNulls(size)
        }
    }
}
