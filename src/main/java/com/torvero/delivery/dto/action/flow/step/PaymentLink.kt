/*
 * Defines the "payment_link" flow step: an input holding a delivery id, recipient phone and
 * status, and an output holding an approval flag. Both parts can travel through an Android Parcel.
 * The step writes its input's three strings and then its output's int into one parcel. Its CREATOR
 * reads them back in that same order, so every write and read sequence must stay aligned.
 */
package com.torvero.delivery.dto.action.flow.step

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

    @Serializable
    data class Input(
        val delivery_uuid: String = "",
        val recipient_phone: String = "",
        val status: String = ""
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(delivery_uuid)
            out.writeString(recipient_phone)
            out.writeString(status)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                // Reads the strings in the order writeToParcel wrote them; `!!` throws if a null
                // string is read.
                override fun createFromParcel(parcel: Parcel) = Input(
                    delivery_uuid = parcel.readString()!!,
                    recipient_phone = parcel.readString()!!,
                    status = parcel.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<Input?>(size)
            }
        }
    }

    @Serializable
    data class Output(
        var approved: Boolean = false
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Stores the Boolean as 1 or 0; the reader treats any nonzero int as true.
            out.writeInt(if (approved) 1 else 0)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel) = Output(
                    approved = parcel.readInt() != 0
                )

                override fun newArray(size: Int) = arrayOfNulls<Output?>(size)
            }
        }
    }

    /**
     * The parts are written back to back with no marker between them, so CREATOR must read Input
     * first and then Output from the same parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        input.writeToParcel(out, flags)
        output.writeToParcel(out, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentLink> = object : Parcelable.Creator<PaymentLink> {
            override fun createFromParcel(parcel: Parcel) = PaymentLink(
                input = Input.CREATOR.createFromParcel(parcel),
                output = Output.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<PaymentLink?>(size)
        }
    }

}
