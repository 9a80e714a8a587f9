/*
 * Carries a message about a future booking order: the order id, the text and, optionally, the
 * order's details, which stay mutable so they can be attached after construction. Parcelling
 * writes an int, a string and then a nested parcelable, and CREATOR must read them back in exactly
 * that order.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

class FutureBookingOrderMessage(
        @ConfigKey("future_order_id")
        val orderId: Int,
        @ConfigKey("message")
        val text: String,
        var futureBookingOrderDetails: FutureBookingOrderDetails?
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeInt(orderId)
      writeString(text)
      // A null details value is written as a null marker, so the reader gets null back.
      writeParcelable(futureBookingOrderDetails, flags)
    }
  }

  companion object CREATOR : Parcelable.Creator<FutureBookingOrderMessage> {
    override fun createFromParcel(parcel: Parcel): FutureBookingOrderMessage {
      with(parcel) {
        return FutureBookingOrderMessage(
                readInt(),
                readString()!!,
                readParcelable(FutureBookingOrderMessage::class.java.classLoader)
        )
      }
    }

    override fun newArray(size: Int): Array<FutureBookingOrderMessage?> {
      return arrayOfNulls(size)
    }
  }
}
