/*
 * Defines a flow step, serialized under the name "delivery_options", that carries a list of
 * offered option strings as input and one chosen string as output. Both halves implement
 * Parcelable by hand. The outer step writes the Input's string list and then the Output's string
 * into one Parcel. Its Creator rebuilds the step by calling each nested CREATOR in that same order
 * on the same Parcel.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("delivery_options")
data class DeliveryOptions(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO(), Parcelable {

    @Serializable
    data class Input(
        val options: List<String> = emptyList()
    ) : Parcelable {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeStringList(options)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = Creator()
        }

        class Creator : Parcelable.Creator<Input> {
            override fun createFromParcel(parcel: Parcel): Input {
                // The non-null assertion matches writeToParcel, which always writes the non-null
                // options list, and an empty list comes back empty.
                return Input(parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<Input?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class Output(
        var selection: String = "",
    ) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(selection)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = Creator()
        }

        class Creator : Parcelable.Creator<Output> {
            override fun createFromParcel(parcel: Parcel): Output {
                return Output(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Output?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    // Nested parts are written inline, in the same order the creator reads them back.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        input.writeToParcel(dest, flags)
        output.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryOptions> = Creator()
    }

    class Creator : Parcelable.Creator<DeliveryOptions> {
        override fun createFromParcel(parcel: Parcel): DeliveryOptions {
            // Each nested creator advances the shared parcel position, so Input must be read
            // before Output, or the data would be misread.
            return DeliveryOptions(
                Input.CREATOR.createFromParcel(parcel),
                Output.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DeliveryOptions?> {
            return arrayOfNulls(size)
        }
    }
}
