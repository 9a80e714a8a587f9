/*
 * A flow step for a recipient signature that is sent both as JSON through kotlinx.serialization
 * and between Android components as a Parcelable. Input holds the delivery identifier and Output
 * records whether a signature was provided. The outer class writes Input's fields and then
 * Output's into one Parcel, and its Parcel constructor reads them back in that same order.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("recipient_signature")
data class RecipientSignature(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO(), Parcelable {

    @Serializable
    data class Input(
        val delivery_uuid: String = ""
    ) : Parcelable {
        /**
         * The `!!` throws if a null string comes back; writeToParcel only writes the non-null
         * delivery_uuid, so a round trip succeeds.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeString(delivery_uuid)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(parcel: Parcel): Input {
                    return Input(parcel)
                }

                override fun newArray(size: Int): Array<Input?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class Output(
        var provided: Boolean = false
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeInt(if (provided) 1 else 0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel): Output {
                    return Output(parcel)
                }

                override fun newArray(size: Int): Array<Output?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them, so a uuid string followed by int 1
     * yields provided = true.
     */
    constructor(parcel: Parcel) : this(
        Input(parcel),
        Output(parcel)
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // Writes Input before Output to match the Parcel constructor; swapping these would
            // misread both values.
            input.writeToParcel(out, flags)
            output.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientSignature> = object : Parcelable.Creator<RecipientSignature> {
            override fun createFromParcel(parcel: Parcel): RecipientSignature {
                return RecipientSignature(parcel)
            }

            override fun newArray(size: Int): Array<RecipientSignature?> {
                return arrayOfNulls(size)
            }
        }
    }
}
