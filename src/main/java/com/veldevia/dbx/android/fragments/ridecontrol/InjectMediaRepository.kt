/*
 * Fetches a MediaRepository from the scope tied to a component, packaged as a zero-argument
 * function object that performs the lookup each time it is invoked.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import com.veldevia.dbx_lib.features.media.MediaRepository
import kotlin.jvm.internal.Lambda
import kotlin.Function0 as ActionCallback
import kotlin.jvm.internal.Reflection
import org.koin.core.qualifier.Qualifier as QualifierKey
import org.koin.core.parameter.ParametersHolder
import unnamed.ComponentScopeLocator

/**
 * The 0 given to Lambda is the arity and matches the parameterless invoke; action is a
 * ParametersHolder supplier handed on as is.
 */
class InjectMediaRepository(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<ParametersHolder>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    /**
     * Reflection.getOrCreateKotlinClass turns the Java class object into the KClass used as the
     * lookup key.
     */
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(Reflection.getOrCreateKotlinClass(MediaRepository::class.java),qualifier,action)
}
