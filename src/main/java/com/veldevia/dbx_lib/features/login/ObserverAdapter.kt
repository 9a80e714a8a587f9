/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it. Equality and
 * hashing follow the wrapped function, so two adapters around the same function compare equal.
 */
package com.veldevia.dbx_lib.features.login

import androidx.lifecycle.Observer as LiveDataObserver
import kotlin.jvm.internal.FunctionAdapter
import kotlin.Function1 as Callback3

internal class ObserverAdapter<T>(private val function: Callback3<T, Unit>) : LiveDataObserver<T>,
    FunctionAdapter {

    override fun getFunctionDelegate() = function

    override fun equals(other: Any?) =
        other is LiveDataObserver<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(it: T) {
        function(it)
    }
}
