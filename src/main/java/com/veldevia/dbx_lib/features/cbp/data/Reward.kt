/*
 * Describes a promotion reward as a type plus optional text, parsed by Gson and sent through a
 * Parcel. Each type carries the drawable shown for it and its JSON key string.
 */
package com.veldevia.dbx_lib.features.cbp.data

import android.os.Parcel
import android.os.Parcelable
import com.veldevia.dbx.android.R
import com.google.gson.annotations.SerializedName as ConfigKey

data class Reward(
    @ConfigKey("type") val type: Type = Type.FREE_TEXT,
    @ConfigKey("description") val description: String? = ""
) : Parcelable {
    /**
     * Reads back the enum constant name written by writeToParcel. valueOf throws on an unknown or
     * null name.
     */
    constructor(parcel: Parcel) : this(
        Type.valueOf(parcel.readString()!!),
        parcel.readString()
    )

    enum class Type(
        val imgResId: Int,
        val typeName: String
    ) {
        // Gson matches JSON strings against these keys. FREE_TEXT also accepts "free_text".
        @ConfigKey("monetary")
        MONETARY(R.drawable.img_reward_monetary, "monetary"),

        @ConfigKey(value = "free-text", alternate = ["free_text"])
        FREE_TEXT(R.drawable.img_reward_non_monetary, "free-text"),

        @ConfigKey("prioritization")
        PRIORITIZATION(R.drawable.img_reward_non_monetary, "prioritization"),

        @ConfigKey("hot_future_orders")
        HOT_FUTURE_ORDERS(R.drawable.img_reward_non_monetary, "hot_future_orders"),
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, such as FREE_TEXT, rather than the typeName "free-text", so
        // that the parcel constructor can use valueOf.
        parcel.writeString(type.name)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Reward> {
        override fun createFromParcel(parcel: Parcel): Reward {
            return Reward(parcel)
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }
}
