/*
 * Models a step serialized as "post_payment", holding an Input (delivery uuid, cash and signature
 * flags, provider list) and an Output (payment method, transaction id), all defaulting to empty
 * values. The same data also moves through Android Parcels by hand. The outer writeToParcel hands
 * off to Input, then Output, and the outer Creator rebuilds them through their CREATORs in that
 * order. Each nested class writes its fields in a fixed sequence that its Creator reads back field
 * for field.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("post_payment")
data class PostPayment(
    val input: Input = Input(),
    val output: Output = Output(),
) : StepDTO(), Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Input must be written before Output because createFromParcel reads in that order, so
     * changing one side alone misaligns every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        input.writeToParcel(out, flags)
        output.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostPayment> = Creator()
    }

    class Creator : Parcelable.Creator<PostPayment> {
        override fun createFromParcel(parcel: Parcel): PostPayment {
            return PostPayment(
                Input.CREATOR.createFromParcel(parcel),
                Output.CREATOR.createFromParcel(parcel),
            )
        }
        override fun newArray(size: Int): Array<PostPayment?> {
            return arrayOfNulls(size)
        }
    }
    @Serializable
    data class Input(
        val delivery_uuid: String = "",
        val cash: Boolean = false,
        val signature: Boolean = false,
        val providers: List<String> = listOf()
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(delivery_uuid)
            // Booleans go out as ints, 1 for true and 0 for false; the reader treats any nonzero
            // value as true.
            out.writeInt(if (cash) 1 else 0)
            out.writeInt(if (signature) 1 else 0)
            out.writeStringList(providers)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Input> = Creator()
        }

        class Creator : Parcelable.Creator<Input> {
            /**
             * Reads follow writeToParcel's order: the string, the cash int, the signature int,
             * then the string list. Each !! throws NullPointerException if null is read where a
             * value is expected.
             */
            override fun createFromParcel(parcel: Parcel): Input {
                return Input(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<Input?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Output's fields are var, so they can be set after construction, and both start as empty
     * strings.
     */
    @Serializable
    data class Output(
        var payment_method: String = "",
        var transaction_id: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(payment_method)
            out.writeString(transaction_id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = Creator()
        }

        class Creator : Parcelable.Creator<Output> {
            override fun createFromParcel(parcel: Parcel): Output {
                // payment_method is read first and transaction_id second, matching the write
                // order.
                return Output(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Output?> = arrayOfNulls(size)
        }
    }
}
