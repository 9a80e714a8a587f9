/*
 * A readable value whose getter both reads and can return a GettableValue.
 */
package unnamed

interface GettableValue<V> : ReadableValue<V> {
    val getter: ValueGetter<V>

    interface ValueGetter<V> : ValueProvider<V>, ValueReader<V>

    interface ValueProvider<V> {
        fun asValue(): GettableValue<V>
    }
}
