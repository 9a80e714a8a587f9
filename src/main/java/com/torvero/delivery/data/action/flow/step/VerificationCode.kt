/*
 * Defines a flow step registered under the serial name "verification_code", pairing delivery and
 * recipient-phone inputs with one mutable output flag, both serializable and parcelable.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("verification_code")
@Parcelize
data class VerificationCode(
    val input: Input = Input(),
    val output: Output = Output(),
) : StepDTO() {

    /**
     * Every field defaults to an empty string, so decoding succeeds even when these keys are
     * absent.
     */
    @Serializable
    @Parcelize
    data class Input(
        val delivery_uuid: String = "",
        val recipient_phone: String = "",
        val type: String = ""
    ) : Parcelable

    /**
     * provided is the only mutable property and starts false.
     */
    @Serializable
    @Parcelize
    data class Output(var provided: Boolean = false) : Parcelable
}
