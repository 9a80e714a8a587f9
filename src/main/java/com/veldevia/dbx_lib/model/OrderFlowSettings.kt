package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

class OrderFlowSettings(): Parcelable {

    @ConfigKey("ofse_order")
    var ofseOrder: Boolean? = null
        private set

    override fun describeContents() = 0

    // Only a fixed marker is written; ofseOrder is not parcelled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderFlowSettings> {

            // The marker is consumed to keep the parcel position in step. The result always has
            // ofseOrder null.
            override fun createFromParcel(p: Parcel) : OrderFlowSettings {
                p.readInt()
                return OrderFlowSettings()
            }

            override fun newArray(size: Int): Array<out OrderFlowSettings?> = arrayOfNulls(size)
        }
    }
}
