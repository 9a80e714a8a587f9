/*
 * Describes a flow step carrying one description string, encoded by kotlinx.serialization under
 * the name "safe_place_text" and parcelled for Android. Parcelling goes through the nested Output:
 * writeToParcel writes its single string, and CREATOR rebuilds it through Output.CREATOR, so both
 * sides must keep the same field order.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This name is also the value that StepDTO.type returns for this class.
 */
@SerialName("safe_place_text")
@Serializable
data class SafePlaceText(
    val output: Output = Output(),
) : StepDTO() {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SafePlaceText> = object : Parcelable.Creator<SafePlaceText> {

            // Reads back exactly what writeToParcel wrote: one string, through Output's creator.
            override fun createFromParcel(input: Parcel) = SafePlaceText(
                output = Output.CREATOR.createFromParcel(input),
            )

            override fun newArray(size: Int): Array<SafePlaceText?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        output.writeToParcel(out, flags)
    }

    @Serializable
    data class Output(
        var description: String = "",
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {

                override fun createFromParcel(input: Parcel) = Output(
                    description = input.readString()!!,
                )

                override fun newArray(size: Int): Array<Output?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(description)
        }
    }
}
