/*
 * Defines the "post_payment" step, whose data is an Input and an Output, each serializable with
 * kotlinx.serialization and hand-coded as Parcelable. The outer writeToParcel writes Input's
 * fields and then Output's fields into one flat parcel. Its CREATOR reads them back in that same
 * order, so the three writer/reader pairs must stay in step.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("post_payment")
data class PostPayment(
    val input: Input = Input(),
    val output: Output = Output(),
) : StepDTO() {
    @Serializable
    data class Input(
        val delivery_uuid: String = "",
        val cash: Boolean = false,
        val signature: Boolean = false,
        val providers: List<String> = emptyList(),
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(delivery_uuid)
            // Booleans are written as the ints 1 or 0, and createFromParcel turns any nonzero int
            // back into true.
            dest.writeInt(if (cash) 1 else 0)
            dest.writeInt(if (signature) 1 else 0)
            dest.writeStringList(providers)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = object : Parcelable.Creator<Input> {
                override fun createFromParcel(parcel: Parcel): Input {
                    // The constructor arguments are read by position in write order: uuid, cash,
                    // signature, providers. A string or list that reads back as null throws at the
                    // !!.
                    return Input(
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.createStringArrayList()!!,
                    )
                }

                override fun newArray(size: Int): Array<Input?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @Serializable
    data class Output(
        var payment_method: String = "",
        var transaction_id: String = "",
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(payment_method)
            dest.writeString(transaction_id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = object : Parcelable.Creator<Output> {
                override fun createFromParcel(parcel: Parcel): Output {
                    return Output(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Output?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nothing marks where Input's fields end and Output's begin; the reader relies only on
        // field order.
        input.writeToParcel(dest, flags)
        output.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostPayment> = object : Parcelable.Creator<PostPayment> {
            override fun createFromParcel(parcel: Parcel): PostPayment {
                // Input must be read before Output, as written. Reversing the two calls would read
                // delivery_uuid as payment_method.
                return PostPayment(Input.CREATOR.createFromParcel(parcel), Output.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PostPayment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
