/*
 * Defines a serializable flow step, tagged "payment_link", that pairs an input of delivery id,
 * recipient phone and status strings with an output holding an approval flag, and lets the step
 * travel through an Android Parcel. PaymentLink writes its Input and then its Output into one
 * parcel. Its CREATOR reads them back in that same order, so writer and reader must change
 * together. Absent fields default to empty strings and false.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("payment_link")
data class PaymentLink(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO() {

    /**
     * Input's three strings go first and Output's flag last; createFromParcel consumes them in
     * this order, so reordering either side shifts every restored value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        input.writeToParcel(this, flags)
        output.writeToParcel(this, flags)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentLink> = object : Parcelable.Creator<PaymentLink> {
            // Both nested creators read from the same parcel, each advancing its position before
            // the next starts.
            override fun createFromParcel(parcel: Parcel) =
                PaymentLink(
                    Input.CREATOR.createFromParcel(parcel),
                    Output.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<PaymentLink?> =
                arrayOfNulls(size)
        }
    }

    @Serializable
    data class Input(
        val delivery_uuid: String = "",
        val recipient_phone: String = "",
        val status: String = "",
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeString(delivery_uuid)
            writeString(recipient_phone)
            writeString(status)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                // Each read is cast to String, so a null in the parcel throws here instead of
                // producing an Input.
                override fun createFromParcel(
                    parcel: Parcel
                ): Input = Input(
                    parcel.readString() as String,
                    parcel.readString() as String,
                    parcel.readString() as String
                )

                override fun newArray(size: Int): Array<Input?> =
                    arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class Output(var approved: Boolean = false) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            // The flag is stored as an int, 1 for true and 0 for false; reading treats any nonzero
            // value as true.
            writeInt(if (approved) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel) =
                    Output(parcel.readInt() != 0)

                override fun newArray(size: Int): Array<Output?> =
                    arrayOfNulls(size)
            }
        }
    }
}
