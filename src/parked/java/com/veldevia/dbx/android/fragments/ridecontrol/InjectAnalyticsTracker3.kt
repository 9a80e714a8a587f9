/*
 * Looks up an AnalyticsTracker3 when invoked, asking the scope that ComponentScopeLocator.scopeOf
 * gives for the stored component and forwarding qualifier and action.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import unnamed.ActionCallback
import unnamed.AnalyticsTracker3
import unnamed.JavaClassBridge
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ComponentScopeLocator

class InjectAnalyticsTracker3(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<Any>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    /**
     * No result is kept between calls, so each invoke performs a fresh lookup in the scope.
     */
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(JavaClassBridge.kotlinClassOf(AnalyticsTracker3::class.java),qualifier,action)
}
