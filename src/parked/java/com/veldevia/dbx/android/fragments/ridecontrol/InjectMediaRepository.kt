package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.ComponentCallbacks
import com.veldevia.dbx_lib.features.media.MediaRepository
import kotlin.jvm.internal.Lambda
import unnamed.ActionCallback
import unnamed.JavaClassBridge
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ServiceLocator2

/**
 * Qualifier and action may be null; both are forwarded to get unchanged, so this class adds no
 * defaults.
 */
class InjectMediaRepository(private val callbacks: ComponentCallbacks, private val qualifier: QualifierKey?, private val action: ActionCallback<Any>?) : Lambda<Any>(0), ActionCallback<Any> {
    
    override fun invoke(): Any
        = ServiceLocator2.scopeOf(callbacks).get(JavaClassBridge.kotlinClassOf(MediaRepository::class.java),qualifier,action)
}
