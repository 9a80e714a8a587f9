package unnamed

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/**
 * Returns an existing [VM] or creates a new one in this owner's store, using [factory] if given,
 * else the owner's default factory, else the provider's default one.
 */
public fun <VM : ViewModelBase> ViewModelStoreOwner.getViewModel(
    modelClass: KClass<VM>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras
): VM {
    // An explicit factory takes priority over the owner's default factory.
    val provider = if (factory != null) {
        ViewModelProvider.create(viewModelStore, factory, extras)
    } else if (this is HasDefaultViewModelProviderFactory) {
        ViewModelProvider.create(viewModelStore, defaultViewModelProviderFactory, extras)
    } else {
        // This branch drops extras; the provider is built from the owner alone.
        ViewModelProvider.create(this)
    }
    // With a key, the store keeps a separate instance per key for the same class.
    return if (key != null) provider[key, modelClass] else provider[modelClass]
}

/**
 * Returns an existing [VM] or creates a new one scoped to [viewModelStoreOwner].
 */
@Suppress("UNCHECKED_CAST")
@Composable
public fun <VM : ViewModelBase> viewModel(
    modelClass: KClass<VM>,
    viewModelStoreOwner: ViewModelStoreOwner =
        checkNotNull(LocalViewModelStoreOwner.current)
        { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" },
    key: String? = null,
    factory: ViewModelProvider.Factory? = null,
    extras: CreationExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        // Default extras come from the owner only when it also supplies a default factory.
        viewModelStoreOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    },
): VM = createViewModel(
    viewModelStoreOwner,
    modelClass,
    key,
    factory,
    extras
) as VM
