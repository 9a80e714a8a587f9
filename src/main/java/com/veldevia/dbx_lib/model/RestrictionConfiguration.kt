/*
 * Describes a restriction that Gson reads from JSON through the ConfigKey names and that Android
 * components pass around as a Parcelable. The top-level writer puts the type string first, then a
 * presence flag with the optional action, and then hands off to the nested Data and Scope writers.
 * The parcel constructor reads these fields back in exactly that order, so reordering one side
 * corrupts every field after it. Both enums go into the parcel by constant name, not by their
 * string property.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as ConfigKey

data class RestrictionConfiguration(
    @ConfigKey("type") val type: String,
    @ConfigKey("action") val action: ActionType? = null,
    @ConfigKey("data") val data: Data,
    @ConfigKey("scope") val scope: Scope,
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. An action flag of 0 means no action follows, and
     * any other value means the action's name comes next. The !! on type throws if a null string
     * is found there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let {
            if (it == 0) null
            else ActionType.CREATOR.createFromParcel(parcel)
        },
        Data.CREATOR.createFromParcel(parcel),
        Scope.CREATOR.createFromParcel(parcel),
    )

    data class Data(
        @ConfigKey("url_key") val urlKey: String? = null,
        @ConfigKey("title_key") val titleKey: String,
        @ConfigKey("subtitle_key") val subtitleKey: String,
        @ConfigKey("cta_key") val ctaKey : String? = null,
    ) : Parcelable {
        // Reads url, title, subtitle and cta in writeToParcel's order. Title and subtitle must
        // have been written non-null, or the !! throws.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
        ) {
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                writeString(urlKey)
                writeString(titleKey)
                writeString(subtitleKey)
                writeString(ctaKey)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Gson maps the JSON values "list" and "details" through the annotations on the constants. The
     * type property is not used by the parcel code.
     */
    enum class Scope(val type: String) : Parcelable {
        @ConfigKey("list") List("list"),

        @ConfigKey("details") Details("details");

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Scope> {
            override fun createFromParcel(parcel: Parcel): Scope {
                // valueOf expects the constant name that writeToParcel wrote. A name with no
                // matching constant throws IllegalArgumentException, so renaming a constant breaks
                // parcels written under the previous name.
                return Scope.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Scope?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class ActionType(val key: String) : Parcelable {
        @ConfigKey("external_link") ExternalLink("external_link"),
        @ConfigKey("internal_link") InternalLink("internal_link"),
        @ConfigKey("open_driver_portal") DriverPortal("open_driver_portal");

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ActionType> {
            override fun createFromParcel(parcel: Parcel): ActionType {
                return ActionType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ActionType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(type)
            // The int flag lets the reader tell a missing action from a present one. For example,
            // null writes only 0, while ExternalLink writes 1 followed by the string ExternalLink.
            if (action == null) {
                writeInt(0)
            } else {
                writeInt(1)
                action.writeToParcel(dest, flags)
            }
            data.writeToParcel(dest, flags)
            scope.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RestrictionConfiguration> {
        override fun createFromParcel(parcel: Parcel): RestrictionConfiguration {
            return RestrictionConfiguration(parcel)
        }

        override fun newArray(size: Int): Array<RestrictionConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
