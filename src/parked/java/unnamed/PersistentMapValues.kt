package unnamed

/**
 * A mutable view of the values held by a [MapBuilder].
 */
class PersistentMapValues<K, V>(
    val builder: MapBuilder<K, V>
) : AbstractMutableCollection<V>() {
    /**
     * A value can't be added without a key, so add always throws. clear empties the whole builder,
     * keys included.
     */
    override fun add(element: V): Boolean = throw UnsupportedOperationException()

    override fun clear() {
        builder.clear()
    }

    override fun contains(element: V) = builder.containsValue(element)

    override val size get() = builder.size

    override fun iterator(): MutableIterator<V> = BucketHashMap(builder)
}
