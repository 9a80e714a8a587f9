/*
 * Yields entries from a flat table of key-value pairs, checking the modification count before each
 * step of two.
 */
package unnamed

internal class MapEntryIterator<K, V> :
    AbstractMapIterator<K, V, Map.Entry<K, V>>() {
    override fun next(): Map.Entry<K, V> {
        ModCountChecker.check(modCount())
        setIndex(index() + 2)
        return MapEntry<K, V>(table.get(index() - 2), table.get(index() - 1))
    }
}
