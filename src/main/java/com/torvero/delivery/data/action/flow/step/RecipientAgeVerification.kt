/*
 * Describes a flow step that can be both parceled and serialized, pairing a delivery input and
 * minimum age with an output digest, and tagged with a serial name.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@SerialName("recipient_age_verification")
data class RecipientAgeVerification(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO() {

    /**
     * min_age is 18 when not given.
     */
    @Parcelize
    @Serializable
    data class Input(
        val delivery_uuid: String = "",
        val min_age: Int = 18
    ) : Parcelable

    /**
     * digest is a var, so it can be set after the step is built.
     */
    @Parcelize
    @Serializable
    data class Output(
        var digest: String = ""
    ) : Parcelable
}
