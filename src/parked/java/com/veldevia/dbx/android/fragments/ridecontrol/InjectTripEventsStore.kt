/*
 * Fetches a TripEventsStore from the component's scope each time invoke is called, passing the
 * stored qualifier and action to the lookup.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import unnamed.ActionCallback
import unnamed.JavaClassBridge
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ComponentScopeLocator
import unnamed.TripEventsStore

class InjectTripEventsStore(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<Any>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    /**
     * Nothing is memoized here, so repeated calls repeat the scope lookup.
     */
    override fun invoke(): Any
        = ComponentScopeLocator.scopeOf(callbacks).get(JavaClassBridge.kotlinClassOf(TripEventsStore::class.java),qualifier,action)
}
