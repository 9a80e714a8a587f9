/*
 * Holds a promotion's main condition: a title, an optional class name and its goals. Gson reads it
 * from JSON through the aliased SerializedName keys, and it moves between Android components as a
 * Parcelable. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them. Goals are stored as a count followed by each goal.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class PrimaryCondition(
    @ConfigKey("label") val title: String,
    @ConfigKey("ride_type_label") val className: String? = "",
    @ConfigKey("goals") val goals: List<Goal>
) : Parcelable {
    /**
     * Throws if the title slot is null, while className may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        arrayListOf<Goal>().apply {
            repeat(parcel.readInt()) { add(Goal.CREATOR.createFromParcel(parcel)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(className)

        // The size prefix tells the parcel constructor how many goals to read back.
        parcel.writeInt(goals.size)
        goals.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrimaryCondition> {
        override fun createFromParcel(parcel: Parcel): PrimaryCondition {
            return PrimaryCondition(parcel)
        }

        override fun newArray(size: Int): Array<PrimaryCondition?> {
            return arrayOfNulls(size)
        }
    }
}
