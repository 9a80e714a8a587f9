/*
 * Sealed parcelable base class for the serializable flow step DTOs.
 */
package com.torvero.delivery.dto.action.flow.step

import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class StepDTO : Parcelable {

    val type: String
        get() = javaClass.getAnnotation(SerialName::class.java)?.value.orEmpty()
}
