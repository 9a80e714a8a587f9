/*
 * Holds a customer name and a uuid as a dialog action that Android can write to a Parcel and
 * rebuild through CREATOR. writeToParcel and the Parcel constructor must use the same field order.
 */
package com.torvero.delivery.driverActions.action.common.dialog.presentation

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.DialogAction

@Keep
data class CallAction(
    val customerName: String,
    val uuid: String,
) : DialogAction(), Parcelable {
    /**
     * Reads customerName and then uuid, the order writeToParcel writes them. A null string in
     * either slot makes !! throw.
     */
    constructor(source: Parcel) : this(source.readString()!!, source.readString()!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(customerName)
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallAction> = object : Parcelable.Creator<CallAction> {
            override fun createFromParcel(source: Parcel): CallAction = CallAction(source)
            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            override fun newArray(size: Int): Array<CallAction?> = arrayOfNulls(size)
        }
    }
}
