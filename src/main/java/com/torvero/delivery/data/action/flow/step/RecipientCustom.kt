/*
 * Defines a flow step serialized under the "recipient_custom" tag, holding an Output with a single
 * name. Both the step and its Output are Parcelable, and the step's parcel form is just the
 * Output's fields, so reading goes through Output.CREATOR in the same order.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("recipient_custom")
data class RecipientCustom(val output: Output = Output()) : StepDTO(), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The output is written inline, without a class name
        output.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientCustom> = Creator()
    }

    class Creator : Parcelable.Creator<RecipientCustom> {
        override fun createFromParcel(parcel: Parcel): RecipientCustom {
            // Reads only the name string that writeToParcel wrote, so the two must stay in step.
            return RecipientCustom(Output.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<RecipientCustom?> {
            return arrayOfNulls(size)
        }
    }

    @Serializable
    data class Output(
        var name: String = ""
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Name is non-null, so a null string is never written here.
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = Creator()
        }

        class Creator : Parcelable.Creator<Output> {
            override fun createFromParcel(parcel: Parcel): Output {
                // Throws a NullPointerException if the parcel holds a null string at this
                // position.
                return Output(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Output?> {
                return arrayOfNulls(size)
            }
        }
    }
}
