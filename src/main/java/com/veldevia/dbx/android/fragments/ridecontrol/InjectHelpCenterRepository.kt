/*
 * Resolves a HelpCenterRepository on demand: invoke takes the scope that
 * ComponentScopeLocator.scopeOf returns for the stored component and requests that class from it,
 * using the stored qualifier and parameter function.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import kotlin.jvm.internal.Lambda
import kotlin.Function0 as ActionCallback
import kotlin.jvm.internal.Reflection
import org.koin.core.qualifier.Qualifier as QualifierKey
import org.koin.core.parameter.ParametersHolder
import unnamed.ComponentScopeLocator

class InjectHelpCenterRepository(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<ParametersHolder>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    /**
     * Nothing is cached here, so every call repeats the lookup, and a null qualifier or action is
     * passed on unchanged.
     */
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(Reflection.getOrCreateKotlinClass(HelpCenterRepository::class.java),qualifier,action)
}
