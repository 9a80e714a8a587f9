/*
 * Wraps one OrderLabelType and hands both parcel directions to that enum, so a label's parcel form
 * is only the enum's name string.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class OrderLabel(
    @ConfigKey("type") val type: OrderLabelType,
) : Parcelable {

    /**
     * Only AirportExclusiveAccess counts as promotional, and every other label type gives false.
     */
    val isPromotionalLabel: Boolean
        get() = type == OrderLabelType.AirportExclusiveAccess

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        type.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderLabel> {

            override fun createFromParcel(p: Parcel) : OrderLabel {
                return OrderLabel(
                    type = OrderLabelType.CREATOR.createFromParcel(p)
                )
            }

            override fun newArray(size: Int): Array<out OrderLabel?> = arrayOfNulls(size)
        }
    }
}
