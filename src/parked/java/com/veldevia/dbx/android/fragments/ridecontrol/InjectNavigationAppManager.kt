/*
 * Provides a NavigationAppManager on demand by resolving it, each time invoke runs, from the scope
 * that belongs to the given component.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import unnamed.ActionCallback
import unnamed.JavaClassBridge
import unnamed.NavigationAppManager
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ComponentScopeLocator

class InjectNavigationAppManager(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<Any>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    /**
     * The qualifier and action are forwarded unchanged, even when null, alongside the class from
     * JavaClassBridge.kotlinClassOf.
     */
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(JavaClassBridge.kotlinClassOf(NavigationAppManager::class.java),qualifier,action)
}
