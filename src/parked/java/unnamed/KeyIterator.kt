/*
 * Each next call advances two slots and returns the slot it passed as a key.
 */
package unnamed

internal class KeyIterator<K, V> : AbstractMapIterator<K, V, K>() {
    public override fun next(): K {
        runtimeCheck(hasNextKey())
        index += 2
        @Suppress("UNCHECKED_CAST")
        return table[index - 2] as K
    }
}
