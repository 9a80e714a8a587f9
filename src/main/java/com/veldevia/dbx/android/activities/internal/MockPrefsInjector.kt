/*
 * Defers a scope lookup behind a function call. The parameters here are given as a Koin
 * ParametersDefinition rather than a raw Function0.
 */
package com.veldevia.dbx.android.activities.internal

import android.content.ComponentCallbacks
import org.koin.core.parameter.ParametersDefinition
import unnamed.MockPrefs
import org.koin.core.qualifier.Qualifier as QualifierKey
import unnamed.ComponentScopeLocator

// Resolves the MockPrefs from the scope of the given component.
internal class MockPrefsInjector(private val callbacks: ComponentCallbacks,
                                 private val qualifier: QualifierKey?,
                                 private val parameters: ParametersDefinition?): () -> MockPrefs {

  /**
   * Each call looks the scope up anew and hands over the optional qualifier and parameters as
   * given.
   */
  override fun invoke(): MockPrefs = ComponentScopeLocator.scopeOf(callbacks).get(MockPrefs::class, qualifier, parameters)
}
