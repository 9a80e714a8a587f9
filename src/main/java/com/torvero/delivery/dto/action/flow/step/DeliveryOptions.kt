/*
 * A delivery-options flow step that can be serialized with kotlinx and passed as an Android
 * Parcelable. Its Input holds a list of option strings and its Output holds a single selected
 * string. Parceling is flat: the step writes Input's list and then Output's string into one
 * parcel, with no header or marker. Its CREATOR must read them back in that same order.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName sets the name kotlinx.serialization records for this class, in place of the class
 * name.
 */
@Serializable
@SerialName("delivery_options")
public data class DeliveryOptions(
    val input: Input = Input(),
    val output: Output = Output(),
) : StepDTO() {
    @Serializable
    public data class Input(
        val options: List<String> = listOf()
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeStringList(options)

        }

        override fun describeContents(): Int {
            return 0
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(source: Parcel): Input {
                    return Input(source.createStringArrayList()!!)
                }

                override fun newArray(size: Int): Array<Input?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    @Serializable
    public data class Output(var selection: String = "") : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(selection)
        }

        override fun describeContents(): Int {
            return 0
        }

        public companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(source: Parcel): Output {
                    // The !! throws if the parcel holds a null string at this position.
                    return Output(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Output?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    /**
     * Keep this write order in step with createFromParcel below, which reads Input first and then
     * Output.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        input.writeToParcel(parcel, flags)
        output.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<DeliveryOptions> =
            object : Parcelable.Creator<DeliveryOptions> {
                override fun createFromParcel(source: Parcel): DeliveryOptions {
                    return DeliveryOptions(
                        Input.CREATOR.createFromParcel(source),
                        Output.CREATOR.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<DeliveryOptions?> {
                    return arrayOfNulls(size)
                }

            }

    }


}
