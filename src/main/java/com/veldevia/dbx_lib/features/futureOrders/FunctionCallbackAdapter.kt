/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that forwards each changed value
 * to that function.
 */
package com.veldevia.dbx_lib.features.futureOrders

import androidx.lifecycle.Observer
import kotlin.Function as FunctionBase
import kotlin.Function1 as Callback
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionCallbackAdapter(private val function: Callback<Any?, Unit>) : 
    Observer<Any?>,
    FunctionAdapter {

    override fun getFunctionDelegate(): FunctionBase<*> = function

    /**
     * Equal to any Observer that is also a FunctionAdapter wrapping an equal function, so two
     * adapters around the same function compare equal; hashCode below uses the same delegate to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is Observer<*> -> other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        else -> false
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
