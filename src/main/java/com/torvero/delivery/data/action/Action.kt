package com.torvero.delivery.data.action

import com.torvero.delivery.data.action.common.ActionState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class Action {

    abstract val uuid: String
    abstract val state: ActionState
    abstract val index: Int

    // Serial name of the concrete action class, or empty when it has none
    val type: String
        get() = javaClass.getAnnotation(SerialName::class.java)?.value.orEmpty()
}
