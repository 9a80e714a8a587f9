package unnamed

import android.graphics.Bitmap

/**
 * Memory cache of bitmaps. put receives the entry's size and extras from the caller.
 */
interface BitmapCache{
    /**
     * Look up a bitmap in the cache.
     *
     * @return The cached entry or null if not found.
     */
    operator fun get(key: BitmapMemoryCache.Key): BitmapMemoryCache.Entry?

    /**
     * Add the [bitmap] referenced by [key] to the memory cache.
     */
    fun put(key: BitmapMemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int)

    /**
     * Try to reduce memory usage to the specified [level].
     */
    fun trimToLevel(level:Int)
}
