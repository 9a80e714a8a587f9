package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

class OrderFlowSettings(): Parcelable {

    @ConfigKey("ofse_order")
    var ofseOrder: Boolean? = null
        private set

    override fun describeContents() = 0

    // A fixed marker is written, followed by ofseOrder.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeValue(ofseOrder)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderFlowSettings> {

            // The marker is consumed to keep the parcel position in step. ofseOrder is then
            // read back.
            override fun createFromParcel(p: Parcel) : OrderFlowSettings {
                p.readInt()
                return OrderFlowSettings().apply {
                    ofseOrder = p.readValue(Boolean::class.java.classLoader) as Boolean?
                }
            }

            override fun newArray(size: Int): Array<out OrderFlowSettings?> = arrayOfNulls(size)
        }
    }
}
