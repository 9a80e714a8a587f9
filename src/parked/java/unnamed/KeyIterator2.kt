/*
 * Iterates over a snapshot state map's keys. Next takes the current entry, then advances, and
 * throws when no entry remains.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateMap

class KeyIterator2<K, V>(map: SnapshotStateMap<K, V>, iterator: Iterator<Map.Entry<K, V>>) : StateMapIterator<K, V>(
    map,
    iterator
), MutableIterator<K> {
    override fun next(): K {
        val entry = nextEntry() ?: throw IllegalStateException()
        advance()
        return entry.key
    }
}
