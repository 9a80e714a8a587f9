/*
 * Defines a flow step registered under the serial name "recipient_default", holding one input and
 * one output, each with a name that defaults to empty.
 */
package com.torvero.delivery.data.action.flow.step

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@SerialName("recipient_default")
@Serializable
data class RecipientDefault(
    val input: Input = Input(),
    val output: Output = Output()
) : StepDTO(), Parcelable {

    @Parcelize
    @Serializable
    data class Input(val name: String = "") : Parcelable
    /**
     * Unlike Input's name, this name is a var, so it can be reassigned after the step is created.
     */
    @Parcelize
    @Serializable
    data class Output(var name: String = "") : Parcelable
}
