/*
 * A read-only Map that also declares requireValue for looking up by key.
 */
package unnamed

interface KeyedLookupMap<K, V> : Map<K, V> {
    fun requireValue(key: K): V
}
