package unnamed

/** The key SecureFallbackPreferences takes where it overrides [StringStore]'s members: a [StoreKey]. */
typealias SecureStorageKey = StoreKey
