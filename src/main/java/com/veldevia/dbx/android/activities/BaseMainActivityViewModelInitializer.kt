/*
 * Builds a DriverMapViewModel when invoked, so an instance can serve as the view-model producer
 * function a lazy delegate calls. Each call reads the activity's ViewModelStore and takes creation
 * extras from the given producer, or from the activity's defaults when there is none. It then
 * resolves the view model through Koin in the activity's scope, using the stored qualifier and
 * parameters.
 */
package com.veldevia.dbx.android.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.DriverMapViewModel

class BaseMainActivityViewModelInitializer(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val owner = activity
        val store = owner.viewModelStore
        // A non-null producer always wins; the activity's default extras are used only when no
        // producer was given.
        val extras: CreationExtras = extrasProducer?.invoke()
            ?: owner.defaultViewModelCreationExtras
        // Resolving against the activity's own store ties the view model's lifetime to that store,
        // so it outlives configuration changes as store-held view models do.
        return resolveViewModel<DriverMapViewModel>(
            DriverMapViewModel::class,
            store,
            key = null,
            extras = extras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters
        )
    }
}
