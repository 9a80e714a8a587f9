/*
 * Car data that Android can pass between components as a Parcel: writeToParcel writes the fields
 * and CREATOR reads them back in the same order.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable

data class Car(
  val id: Int,
  val model: String,
  val color: String,
  val license: String,
  val valid: Boolean,
  var selected: Boolean
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Car> = Creator()
  }

  class Creator : Parcelable.Creator<Car> {
    override fun createFromParcel(parcel: Parcel): Car {
      // Fields must be read in the order writeToParcel writes them, and a null string read here
      // throws.
      return Car(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<Car?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(id)
    dest.writeString(model)
    dest.writeString(color)
    dest.writeString(license)
    // Booleans are written as 1 or 0, and reading treats any nonzero value as true.
    dest.writeInt(if (valid) 1 else 0)
    dest.writeInt(if (selected) 1 else 0)
  }
}
