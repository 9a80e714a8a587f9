/*
 * Lookups try the strong cache first and then the weak one. Trims reach both caches, and puts
 * store into the strong cache only, with copies of the key's and value's extras.
 */
package unnamed

internal class TieredMemoryCache(
    private val strongMemoryCache: StrongMemoryCache,
    private val weakMemoryCache: BitmapCache
) : MemoryCache {

    override fun trimToLevel(level: Int) {
        strongMemoryCache.trimToLevel(level)
        weakMemoryCache.trimToLevel(level)
    }

    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        return strongMemoryCache.get(key) ?: weakMemoryCache.get(key)
    }

    override fun put(key: MemoryCache.Key, value: MemoryCache.Value) {
        strongMemoryCache.set(key.copy(extras = copyExtras(key.extras)), value.bitmap, copyExtras(value.extras))
    }
}
