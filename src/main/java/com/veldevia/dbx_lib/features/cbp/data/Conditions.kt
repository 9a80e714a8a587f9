/*
 * Holds a primary condition and an optional list of secondary ones, and writes both to an Android
 * Parcel by hand. writeToParcel and createFromParcel must use the same field order: first the
 * primary, then a null marker, then the list size and each secondary item.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class Conditions(
    @field:ConfigKey("primary") val primary: PrimaryCondition,
    @field:ConfigKey("secondary") val secondary: List<SecondaryCondition>? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        primary.writeToParcel(dest, flags)
        // Writes 0 for a null list and 1 otherwise, so an empty list is restored as empty rather
        // than null. For example, two items give 1, then 2, then both items.
        when (secondary) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(secondary.size)
                secondary.forEach { secondaryCondition ->
                    secondaryCondition.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Conditions> {

        override fun createFromParcel(parcel: Parcel): Conditions {
            // The primary condition is read first because it was written first, and the parcel
            // carries no field tags.
            val primary = PrimaryCondition.CREATOR.createFromParcel(parcel)
            return Conditions(
                primary,
                secondary = when(parcel.readInt()) {
                    0 -> null
                    else -> {
                        val listSize = parcel.readInt()
                        val list = ArrayList<SecondaryCondition>(listSize)
                        for (i in 0 until listSize) {
                            list.add(SecondaryCondition.CREATOR.createFromParcel(parcel))
                        }
                        list
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<Conditions?> {
            return arrayOfNulls(size)
        }
    }
}
