/*
 * Models a recipient age-check step in a delivery flow. kotlinx serialization handles it under the
 * name "recipient_age_verification", and Android passes it between components as a Parcelable. An
 * Input carries the delivery id and minimum age, and an Output carries a digest.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("recipient_age_verification")
data class RecipientAgeVerification(
    val input: Input = Input(),
    val output: Output = Output(),
): StepDTO() {

    @Serializable
    data class Input(
        val delivery_uuid: String = "",
        val min_age: Int = 18,
    ): Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(delivery_uuid)
            dest.writeInt(min_age)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Input> {
                override fun createFromParcel(parcel: Parcel): Input {
                    return Input(
                        delivery_uuid = parcel.readString()!!,
                        min_age = parcel.readInt(),
                    )
                }

                override fun newArray(size: Int): Array<Input?> = arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class Output(
        var digest: String = ""
    ): Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(digest)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel): Output {
                    return Output(
                        digest = parcel.readString()!!,
                    )
                }

                override fun newArray(size: Int): Array<Output?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Input and Output fields go into one parcel with no markers between them, so this order
        // must match the read order in createFromParcel.
        input.writeToParcel(dest, flags)
        output.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecipientAgeVerification> {
            override fun createFromParcel(parcel: Parcel): RecipientAgeVerification {
                // Input's string and int are read first, then Output's digest, mirroring
                // writeToParcel.
                return RecipientAgeVerification(
                    input = Input.CREATOR.createFromParcel(parcel),
                    output = Output.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<RecipientAgeVerification?> = arrayOfNulls(size)
        }
    }
}
