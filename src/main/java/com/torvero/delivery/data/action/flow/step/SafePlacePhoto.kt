/*
 * Carries the data for the safe_place_photo step: the Input fields that say which delivery it
 * belongs to and whether a description is required, and the Output fields that hold the
 * description and whether one was provided. It can be serialized with kotlinx.serialization and
 * also passed through an Android Parcel.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("safe_place_photo")
data class SafePlacePhoto(
    val input: Input = Input(),
    val output: Output = Output()
): StepDTO(), Parcelable {
    @Serializable
    data class Input(
        val delivery_uuid:String = "", val description_required:Boolean = false):
        Parcelable
    {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeString(delivery_uuid)
                // The Boolean is stored as an Int, with true written as 1 and false as 0, and on
                // reading any nonzero value becomes true.
                writeInt(if(description_required) 1 else 0)
            }
        }
        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<Input> {
                // Fields must be read in the same order writeToParcel wrote them, string first and
                // then int; the !! throws if the string read back is null.
                override fun createFromParcel(s: Parcel) = Input(s.readString()!!, s.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<Input>(size)
            }
        }
    }
    @Serializable
    data class Output(var description:String = "", var provided:Boolean = false): Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeString(description)
                writeInt(if(provided) 1 else 0)
            }
        }
        companion object {
            @JvmField
            val CREATOR = object: Parcelable.Creator<Output> {
                override fun createFromParcel(s: Parcel) = Output(s.readString()!!, s.readInt() != 0)
                override fun newArray(size: Int) = arrayOfNulls<Output>(size)
            }
        }
    }
    override fun describeContents(): Int = 0
    /**
     * All four fields go into one Parcel with no separators between Input and Output, so CREATOR
     * has to read them back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            input.writeToParcel(this, flags)
            output.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<SafePlacePhoto> {
            override fun createFromParcel(s: Parcel) = SafePlacePhoto(
                Input.CREATOR.createFromParcel(s),
                Output.CREATOR.createFromParcel(s)
            )
            override fun newArray(size: Int) = arrayOfNulls<SafePlacePhoto>(size)
        }
    }
}
