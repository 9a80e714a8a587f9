/*
 * Defines a delivery flow step that ties a delivery uuid to a flag saying whether a recipient
 * signature was provided. It serializes with kotlinx.serialization under the "recipient_signature"
 * name and also implements Android Parcelable. To parcel, it writes the input's string and then
 * the output's int into one parcel. The outer Creator reads them back in that same order, so both
 * sides must stay in step.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Recipient signature step, serializable and parcelable.
 */
@Serializable
@SerialName("recipient_signature")
data class RecipientSignature(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO() {
    // Parcelable
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Input goes first. The Creator reads Input before Output with no marker between them, so
        // swapping these lines would break reading.
        input.writeToParcel(out, flags)
        output.writeToParcel(out, flags)
    }
    override fun describeContents() = 0

    /**
     * Input data of the step.
     */
    @Serializable
    data class Input(
            val delivery_uuid: String = ""
    ): Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(delivery_uuid)
        }
        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = Creator()
        }

        class Creator : Parcelable.Creator<Input> {
            /**
             * The !! throws if the parcel held null here. writeToParcel always writes a non-null
             * String.
             */
            override fun createFromParcel(parcel: Parcel): Input = Input(parcel.readString()!!)
            override fun newArray(size: Int): Array<Input?> = arrayOfNulls(size)
        }
    }

    /**
     * Output data of the step.
     */
    @Serializable
    data class Output(
            var provided: Boolean = false
    ) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Boolean is stored as the int 1 or 0.
            out.writeInt(if (provided) 1 else 0)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = Creator()
        }

        class Creator : Parcelable.Creator<Output> {
            /**
             * Any nonzero int reads back as true, so 1 gives provided = true and 0 gives false.
             */
            override fun createFromParcel(parcel: Parcel): Output = Output(parcel.readInt() != 0)
            override fun newArray(size: Int): Array<Output?> = arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientSignature> = Creator()
    }

    class Creator : Parcelable.Creator<RecipientSignature> {
        /**
         * Reuses the nested creators, so each one advances the same parcel's read position in
         * turn.
         */
        override fun createFromParcel(p: Parcel): RecipientSignature = RecipientSignature(
                Input.CREATOR.createFromParcel(p),
                Output.CREATOR.createFromParcel(p)
        )
        override fun newArray(size: Int): Array<RecipientSignature?> = arrayOfNulls(size)
    }
}
