package unnamed

/**
 * Class names cached for the lifetime of the process.
 */
private val nameCache: MutableMap<KClassRef<*>, String> = TypeNameProvider.createCache()

/**
 * Returns the cached name of the class, computing it on first use.
 */
fun KClassRef<*>.getCachedName(): String {
    // On a miss the name is computed and stored, so later calls hit the cache.
    return nameCache[this] ?: computeName()
}

/**
 * Computes name of class and caches it.
 */
fun KClassRef<*>.computeName(): String {
    val newName = TypeNameProvider.nameOf(this)
    // Replaces any existing entry for this class.
    nameCache[this] = newName
    return newName
}
