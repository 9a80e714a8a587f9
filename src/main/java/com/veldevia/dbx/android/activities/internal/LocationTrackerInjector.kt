/*
 * Acts as a zero-argument supplier, so the tracker is fetched only when invoked rather than when
 * this object is built.
 */
package com.veldevia.dbx.android.activities.internal

import android.content.ComponentCallbacks
import com.veldevia.dbx_lib.features.location.ILocationTracker
import kotlin.Function0 as ActionCallback
import org.koin.core.qualifier.Qualifier as QualifierKey
import org.koin.core.parameter.ParametersHolder
import unnamed.ComponentScopeLocator

// Resolves the ILocationTracker from the scope of the given component.
internal class LocationTrackerInjector(private val callbacks:ComponentCallbacks, private val qualifier:QualifierKey?, private val parameters:ActionCallback<ParametersHolder>?)
  : ActionCallback<ILocationTracker> {

  /**
   * Nothing is stored between calls, so every invocation repeats the scope lookup with the same
   * nullable qualifier and parameters.
   */
  override fun invoke(): ILocationTracker = ComponentScopeLocator.scopeOf(callbacks).get(ILocationTracker::class, qualifier, parameters)
}
