package com.torvero.delivery.data.action.flow.step

import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed so kotlinx.serialization can decode steps polymorphically by their serial names.
 */
@Serializable
sealed class StepDTO : Parcelable {
    // Serial name of the concrete step, or empty when it has none
    val type : String
        get() = this.javaClass.getAnnotation(SerialName::class.java)?.value.orEmpty()
}
