/*
 * Holds one address as parsed by Gson and made Parcelable. Only fullAddress is non-null, so any
 * other part may be absent, and the JSON key "notes" fills the field note.
 */
package com.veldevia.dbx_lib.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName as ConfigKey

@Parcelize
data class Address(
    @ConfigKey("city") val city: String?,
    @ConfigKey("full_address") val fullAddress: String,
    @ConfigKey("house") val house: String?,
    @ConfigKey("housing") val housing: String?,
    @ConfigKey("poi") val poi: Boolean?,
    @ConfigKey("poi_name") val poiName: String?,
    @ConfigKey("street") val street: String?,
    @ConfigKey("notes") val note: String?,
    @ConfigKey("main_text") val mainText: String?,
    @ConfigKey("secondary_text") val secondaryText: String?,
) : Parcelable
