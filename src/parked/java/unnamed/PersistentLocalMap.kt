package unnamed

import androidx.compose.runtime.CompositionLocal

/**
 * A persistent collection of key-value pairs, where keys are instances of [CompositionLocal]
 * and values are instances of [ValueHolder].
 */
interface PersistentLocalMap : PersistentKeyValueMap<CompositionLocal<Any?>, ValueHolder<Any?>>, ComposeCurrentState, CurrentValueReader {
    /**
     * Returns a new map holding the entry; the receiver is persistent, so keep the returned map.
     */
    public fun put(key: CompositionLocal<Any?>, value: ValueHolder<Any?>): PersistentLocalMap

    public fun builder(): Builder

    /**
     * Reads through readValue on this map, so a local resolves against these entries.
     */
    public override val <T> CompositionLocal<T>.currentValue: T
        get() = this@PersistentLocalMap.readValue(this)

    /**
     * Collects changes and yields a PersistentLocalMap from build.
     */
    public interface Builder : PersistentKeyValueMap.Builder<CompositionLocal<Any?>, ValueHolder<Any?>> {
        public fun build(): PersistentLocalMap
    }
}
