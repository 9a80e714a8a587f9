package unnamed

/**
 * Looks up the [ViewModelStore] kept for a back stack entry by its id.
 */
public interface BackStackEntryLookup {
    /**
     * Returns the ViewModelStore kept for the entry with this id.
     */
    public fun getBackStackEntry(backStackEntryId: String): ViewModelStore
}
