/*
 * Holds a task id and a uuid as a dialog action that can be written to a Android Parcel and
 * restored from it through CREATOR.
 */
package com.torvero.delivery.driverActions.action.common.dialog.presentation

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.DialogAction

@Keep
class DeliverNowAction(
    val taskId: String,
    val uuid: String,
) : DialogAction(), Parcelable {
    /**
     * Reads taskId first and then uuid, mirroring writeToParcel. Both fields are strings, so
     * swapping the order on one side would silently exchange their values.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(taskId)
        dest.writeString(uuid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliverNowAction> = object : Parcelable.Creator<DeliverNowAction> {
            override fun createFromParcel(source: Parcel): DeliverNowAction = DeliverNowAction(source)
            override fun newArray(size: Int): Array<DeliverNowAction?> = arrayOfNulls(size)
        }
    }
}
