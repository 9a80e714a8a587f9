/*
 * Resolves an OrderDistanceRepository when invoked: the scope tied to the stored component is
 * asked for that class, using the given qualifier and action.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import com.veldevia.dbx_lib.features.directions.OrderDistanceRepository
import kotlin.jvm.internal.Lambda
import unnamed.ActionCallback
import unnamed.JavaClassBridge
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ComponentScopeLocator

/**
 * Lambda(0) sets arity 0 to fit the argument-less invoke; the three constructor values are held
 * until that call.
 */
class InjectOrderDistanceRepository(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<Any>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(JavaClassBridge.kotlinClassOf(OrderDistanceRepository::class.java),qualifier,action)
}
