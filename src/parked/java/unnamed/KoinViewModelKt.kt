package unnamed

import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.scope.Scope

/**
 * retrieve a view model through a `ViewModelProvider` backed by a [KoinViewModelFactory]
 *
 * @param vmClass
 * @param [viewModelStore]
 * @param [key] - an optional key used to store/get the view model, otherwise the provider's default key for the class is used
 * @param [extras] - Default Arguments data bundle
 * @param [qualifier] - an optional qualifier of the definition, its value prefixes the key
 * @param [scope] - a scope instance that use to inject instance
 * @param [parameters] - a parameters definition
 * @return an instance of given type [vmClass]
 */
fun <T : ViewModelBase> getViewModel(
    vmClass: KClass<T>,
    viewModelStore : ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: ActionCallback<ParametersHolder>? = null,
): T {
    val javaClass = vmClass.java

    val factory = KoinViewModelFactory(vmClass, scope, qualifier, parameters)
    val provider = ViewModelProvider(viewModelStore, factory, extras)
    val vm = if (qualifier != null) {
        // The key is the qualifier value plus "_" and the key, e.g. "main" and "a" give "main_a";
        // with no key it is just "main".
        provider.get("${qualifier.value}${key?.let { "_$it" }.orEmpty()}", javaClass)
    } else {
        if (key != null) {
            provider.get(key, javaClass)
        } else {
            // Without qualifier or key, the provider's default class key gives one instance per
            // class per store.
            provider.get(javaClass)
        }
    }
    return vm
}
