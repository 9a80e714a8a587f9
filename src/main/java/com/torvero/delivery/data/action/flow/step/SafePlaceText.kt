/*
 * Defines a serializable step carrying one free-text description, and writes it into an Android
 * Parcel as that single string. The outer step writes nothing of its own and hands the parcel to
 * Output, so its Creator reads it back through Output's CREATOR on the same parcel. The write and
 * read orders must stay matched.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("safe_place_text")
data class SafePlaceText(
    val output: Output = Output()
) : StepDTO(){
    @Serializable
    data class Output(
       var description : String = ""
    ) : Parcelable{
        override fun describeContents(): Int           = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(description)
        }
        class Creator : Parcelable.Creator<Output> {
            /**
             * The description is a non-null String, so parcels written by writeToParcel hold a
             * non-null string and the !! holds for them.
             */
            override fun createFromParcel(parcel: Parcel): Output =
                Output(parcel.readString()!!)

            override fun newArray(size: Int): Array<Output?> = arrayOfNulls(size)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Output> = Creator()
        }
    }

    override fun describeContents(): Int           = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        output.writeToParcel(dest, flags)
    }
    class Creator : Parcelable.Creator<SafePlaceText> {
        override fun createFromParcel(parcel: Parcel): SafePlaceText {
            return SafePlaceText(
                Output.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SafePlaceText?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SafePlaceText> = Creator()
    }
}
