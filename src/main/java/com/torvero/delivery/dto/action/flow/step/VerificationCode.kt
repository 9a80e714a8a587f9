/*
 * Describes a verification-code step as a parcelable, serializable StepDTO, with input delivery
 * data and an output flag for whether a code was provided.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
@SerialName("verification_code")
data class VerificationCode(val input: Input = Input(),
                            val output: Output = Output()) : StepDTO() {

    @Parcelize
    @Serializable
    data class Input(val delivery_uuid: String = "",
                     val recipient_phone: String = "",
                     val type: String = ""
    ) : Parcelable

    @Parcelize
    @Serializable
    data class Output(var provided: Boolean = false) : Parcelable
}
