/*
 * Holds a perk offer, read from JSON through Gson's serialized names (imported as ConfigKey), and
 * passes it between Android components as a Parcelable. writeToParcel writes the eight fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in that same order, so the two methods
 * must change together. The boolean travels as an Int.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcel
import android.os.Parcelable
import com.veldevia.dbx_lib.transport.DriverPriorityType
import com.google.gson.annotations.SerializedName as ConfigKey

data class PromisedPerk(
    @ConfigKey("perk_type_id")
    var perkTypeId: Int = 0,
    @ConfigKey("perk_expended")
    var isPerkExpended: Boolean = false,
    @ConfigKey("perk_level")
    var perkLevel: Int = DriverPriorityType.NONE.getValue(),
    @ConfigKey("amount_promised")
    var amountPromised: Int = 0,
    @ConfigKey("duration_in_minutes_promised")
    var durationPromised: Int = 0,
    @ConfigKey("overlay_message_media_key")
    var overlayMessageMediaKey: String = "",
    @ConfigKey("accepted_offer_media_key")
    var acceptedOfferMediaKey: String = "",
    @ConfigKey("notification_message_media_key")
    var notificationMessageMediaKey: String = ""
) : Parcelable {

    /**
     * Returning 0 reports that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(perkTypeId)
            // true is stored as 1 and false as 0; on reading, any nonzero value counts as true.
            writeInt(if (isPerkExpended) 1 else 0)
            writeInt(perkLevel)
            writeInt(amountPromised)
            writeInt(durationPromised)
            // These properties are non-null Strings, so a non-null string is always written, which
            // the !! reads in CREATOR expect.
            writeString(overlayMessageMediaKey)
            writeString(acceptedOfferMediaKey)
            writeString(notificationMessageMediaKey)
        }
    }

    companion object CREATOR : Parcelable.Creator<PromisedPerk> {
        /**
         * The first argument is passed by position as perkTypeId. Reads must follow the write
         * order exactly, because a change in order would silently swap values between the Int
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): PromisedPerk = PromisedPerk(
            with(parcel) {
                readInt()
            },
            isPerkExpended = with(parcel) {
                readInt() != 0
            },
            perkLevel = with(parcel) {
                readInt()
            },
            amountPromised = with(parcel) {
                readInt()
            },
            durationPromised = with(parcel) {
                readInt()
            },
            overlayMessageMediaKey = with(parcel) {
                // !! throws if this slot holds a null string, for example when the write and read
                // orders do not match.
                readString()!!
            },
            acceptedOfferMediaKey = with(parcel) {
                readString()!!
            },
            notificationMessageMediaKey = with(parcel) {
                readString()!!
            }
        )

        override fun newArray(size: Int): Array<PromisedPerk?> {
            return arrayOfNulls(size)
        }
    }
}
