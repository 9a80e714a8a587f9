/*
 * Carries one delivery-flow step, tagged "safe_place_photo" for kotlinx serialization as a StepDTO
 * subtype, that can also be passed between Android components as a Parcelable. Writing to a parcel
 * writes Input and then Output, each as a string followed by an int flag. Reading rebuilds them in
 * that same order, so any change to one side must be mirrored on the other.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("safe_place_photo")
data class SafePlacePhoto(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SafePlacePhoto> = object : Parcelable.Creator<SafePlacePhoto> {
            override fun createFromParcel(parcel: Parcel): SafePlacePhoto {
                // Input is read before Output to match writeToParcel; reading them in the other
                // order would fill each object with the other's fields.
                return SafePlacePhoto(Input.CREATOR.createFromParcel(parcel), Output.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<SafePlacePhoto?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        input.writeToParcel(out, flags)
        output.writeToParcel(out, flags)
    }

    @Serializable
    data class Input(val delivery_uuid: String = "", val description_required: Boolean = false) :
        Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(parcel: Parcel): Input {
                    // The !! throws if the string slot holds null, but writeToParcel only ever
                    // writes the non-null delivery_uuid there.
                    return Input(parcel.readString()!!, parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<Input?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(delivery_uuid)
            // Booleans travel as 1 or 0, and the readers treat any nonzero int as true.
            out.writeInt(if (description_required) 1 else 0)
        }
    }

    @Serializable
    data class Output(
        var description: String = "",
        var provided: Boolean = false
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel): Output {
                    // Reads description and then provided, the same order writeToParcel below
                    // uses.
                    return Output(parcel.readString()!!, parcel.readInt() != 0)
                }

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
            out.writeInt(if (provided) 1 else 0)
        }
    }

}
