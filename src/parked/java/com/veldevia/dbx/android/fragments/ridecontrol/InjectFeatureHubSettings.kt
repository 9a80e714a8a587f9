/*
 * Wraps a lookup of FeatureHubSettings in a zero-argument function: invoke finds the component's
 * scope and requests that type with the stored qualifier and action.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import unnamed.ActionCallback
import unnamed.FeatureHubSettings
import unnamed.JavaClassBridge
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ComponentScopeLocator

/**
 * The constructor only stores its arguments; nothing is resolved until invoke runs.
 */
class InjectFeatureHubSettings(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<Any>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(JavaClassBridge.kotlinClassOf(FeatureHubSettings::class.java),qualifier,action)
}
