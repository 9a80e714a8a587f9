package unnamed

/**
 * Class to store `ViewModels`.
 */
public open class ViewModelStore {
    private val viewModels: MutableMap<String, ViewModelBase> = mutableMapOf()

    /**
     * Clears internal storage and notifies [viewModels] that they are no longer used.
     */
    public fun clear() {
        // Every stored view model is cleared before the map is emptied.
        for (viewModel in viewModels.values) {
            viewModel.clear()
        }
        viewModels.clear()
    }

    /**
     * Returns the ViewModel mapped to [key].
     *
     * @param key The key of the ViewModel.
     *
     * @return The ViewModel mapped to [key].
     */
    internal fun getViewModel(key: String): ViewModelBase? {
        return viewModels[key]
    }

    /**
     * Returns a set containing all keys of stored [ViewModelBase] instances.
     */
    internal fun keys(): Set<String> {
        // Returns a copy, so callers can iterate it while the store changes.
        return HashSet(viewModels.keys)
    }

    // Stores the view model under the key and clears the one it replaces
    public fun put(key: String, viewModel: ViewModelBase) {
        // put returns the displaced instance, which is cleared once it is no longer reachable by
        // key.
        val oldViewModel = viewModels.put(key, viewModel)
        oldViewModel?.clear()
    }
}
