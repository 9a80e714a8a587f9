/*
 * Caches bitmaps through weak references under a key. Each key holds several entries sorted from
 * largest to smallest, so a lookup returns the largest bitmap still alive. Each get2 and put bumps
 * a counter that periodically sweeps out entries whose bitmaps were collected. Memory-trim
 * callbacks run the same sweep, and the three overriding methods are synchronized.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import java.lang.ref.WeakReference

internal class BitmapPool : BitmapCache {


    /**
     * put keeps each list in descending size order, and removeCollected drops a key once none of
     * its entries holds a live bitmap.
     */
    private val bitmapsByKey = LinkedHashMap<Key, ArrayList<Entry>>()
    /**
     * Counts get2 and put calls since the last sweep; removeCollected resets it to zero.
     */
    private var putCount = 0

    @Synchronized
    override fun trimToLevel(level: Int) {
        // Only levels at or above TRIM_MEMORY_RUNNING_LOW sweep, and UI_HIDDEN is excluded even
        // though it ranks above that threshold.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW &&
            level != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
        ) {
            removeCollected()
        }
    }

    @Synchronized
    override fun get2(key: Key): Result? {
        val entries = bitmapsByKey[key] ?: return null
        var entry: Result? = null
        for (index in 0 until entries.size) {
            val candidate = entries[index]
            entry = candidate.bitmapRef.get()?.let { bitmap ->
                Result(
                    bitmap,
                    candidate.extras
                )
            }
            if (entry != null) break
        }
        trimIfOverLimit()
        return entry
    }

    @Synchronized
    override fun put(key: Key, bitmap: Bitmap, extras: Map<String, Any?>, size: Int) {
        val entries: ArrayList<Entry> = bitmapsByKey.getOrPut(key) { ArrayList() }

        val identityHashCode = System.identityHashCode(bitmap)
        val newEntry = Entry(identityHashCode, WeakReference(bitmap), extras, size)
        val count = entries.size
        var index = 0
        // Walks past every entry larger than the new size, then inserts before the first entry of
        // equal or smaller size; reaching the end appends. For example, sizes 8, 4, 2 plus a new 4
        // give 8, new 4, 4, 2, unless that existing 4 is this same bitmap.
        while (index <= count) {
            if (index == count) {
                entries += newEntry
                break // found the place - exit
            }
            // we have an entry at this index
            val entry = entries[index]
            if (size < entry.size) {
                index++
                continue
            }
            // found nearest entry - larger or equals and the index is correct (sorted by size)
            when {
                // the same bitmap is already stored: replace its entry
                entry.identityHash == identityHashCode &&
                        entry.bitmapRef.get() === bitmap -> entries[index] = newEntry

                // otherwise add new before
                else -> entries.add(index, newEntry)
            }
            break // found the place - exit
        }

        trimIfOverLimit()
    }


    internal fun removeCollected() {
        putCount = 0
        val iterator = bitmapsByKey.values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next()
            // Drop the key when its only entry has been collected.
            if (list.size <= 1) {
                val entry = list.firstOrNull()
                val bitmap = entry?.bitmapRef?.get()
                if (bitmap == null) iterator.remove()
                continue
            }
            // Remove collected entries, shifting the index for each removal
            val count = list.size
            var removed = 0
            for (index in 0 until count) {
                // Subtracting the removal count keeps the index on the right element after each
                // removeAt shifts the rest left.
                val adjusted = index - removed
                if (list[adjusted].bitmapRef.get() == null) {
                    list.removeAt(adjusted)
                    removed++
                }
            }
            if (list.isEmpty()) {
                iterator.remove()
            }
        }
    }

    private fun trimIfOverLimit() {
        // Because of the post-increment, the sweep runs on the eleventh call after a reset: those
        // calls see 0 through 9, then 10 triggers removeCollected.
        if (putCount++ >= EXPORT_TO_TRIM) {
            removeCollected()
        }
    }

    internal companion object {
        private const val EXPORT_TO_TRIM = 10
    }

    internal class Entry(
        val identityHash: Int,
        val bitmapRef: WeakReference<Bitmap>,
        val extras: Map<String, Any?>,
        val size: Int,
    )
}
