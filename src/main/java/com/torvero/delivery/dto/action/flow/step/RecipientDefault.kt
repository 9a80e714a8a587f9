/*
 * A serializable, parcelable step that holds a name input and a changeable name output, both empty
 * by default. It writes itself into a Parcel as two strings, the input's name and then the
 * output's name. The creator reads them back in the same order by calling each nested creator in
 * turn. kotlinx serialization tags the step "recipient_default".
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("recipient_default")
data class RecipientDefault(
    val input: Input = Input(),
    val output: Output = Output()
): StepDTO(), Parcelable {

    @Serializable
    data class Input(
        val name: String = ""
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(parcel: Parcel): Input {
                    // The non-null name is always written by writeToParcel, so the !! only fails
                    // on a parcel that was not written by this class.
                    return Input(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Input?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class Output(
        var name: String = ""
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel): Output {
                    return Output(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Output?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Returns 0 because the step contains only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match createFromParcel. Swapping only one side would swap the two names
        // when the step is read back.
        input.writeToParcel(out, flags)
        output.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecipientDefault> = object : Parcelable.Creator<RecipientDefault> {
            override fun createFromParcel(parcel: Parcel): RecipientDefault {
                // Both creators read from the same parcel position in turn, and each one takes
                // exactly one string.
                return RecipientDefault(
                    Input.CREATOR.createFromParcel(parcel),
                    Output.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<RecipientDefault?> {
                return arrayOfNulls(size)
            }
        }
    }
}
