/*
 * Wraps a scope lookup in a zero-argument function so the caller can defer it. No result is cached
 * here.
 */
package com.veldevia.dbx.android.activities.internal

import android.content.ComponentCallbacks
import kotlin.Function0 as ActionCallback
import unnamed.FeatureHubRepository
import org.koin.core.qualifier.Qualifier as QualifierKey
import org.koin.core.parameter.ParametersHolder
import unnamed.ComponentScopeLocator

// Resolves the FeatureHubRepository from the scope of the given component.
internal class FeatureHubRepositoryInjector(private val callbacks: ComponentCallbacks,
                                            private val qualifier: QualifierKey?,
                                            private val parameters: ActionCallback<ParametersHolder>?): ActionCallback<FeatureHubRepository> {

  /**
   * Each call resolves the component's scope again through ComponentScopeLocator. The qualifier
   * and parameter supplier may be null and are passed on unchanged.
   */
  override fun invoke(): FeatureHubRepository = ComponentScopeLocator.scopeOf(callbacks).get(FeatureHubRepository::class, qualifier, parameters)
}
