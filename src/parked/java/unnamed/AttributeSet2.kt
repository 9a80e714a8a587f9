/*
 * Attribute set over AttributeMap, keyed by each YO2 attribute's key type id. The companion serves
 * as the shared TypeIdRegistry and holds the empty instance, which fromAttributes returns for any
 * empty list. Operations return this where they can tell nothing changed, and otherwise build a
 * new set.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

class AttributeSet2(list: List<YO2<*>>) : AttributeMap<YO2<*>, YO2<*>>(), Iterable<YO2<*>> {
    companion object EMPTY : TypeIdRegistry<YO2<*>, YO2<*>>() {
        val empty = AttributeSet2(emptyList())
        /**
         * Reads without locking first, then re-checks under the map's monitor, so this path runs
         * compute at most once per key; putIfAbsent keeps any earlier entry.
         */
        override fun ConcurrentHashMap<String, Int>.getOrPut(key: String, compute: Callback<String, Int>): Int {
            return this[key] ?: synchronized(this) {
                this[key] ?: compute(key).also { this.putIfAbsent(key, it) }
            }
        }

        fun fromAttributes(attributes: List<YO2<*>>): AttributeSet2 {
            return if (attributes.isEmpty()) empty else AttributeSet2(attributes)
        }
    }

    init {
        list.forEach { put(it.key, it) }
    }

    constructor(attribute: YO2<*>) : this(listOf(attribute))

    override fun getFactory(): TypeIdRegistry<YO2<*>, YO2<*>> = EMPTY

    fun merge(other: AttributeSet2): AttributeSet2 {
        return when {
            this.isEmpty() && other.isEmpty() -> this
            else -> {
                val result = mutableListOf<YO2<*>>()
                // Pairs each id's attribute from this with the one from other, letting other's
                // attribute decide when this has none; null results are not added.
                for (id in getIds()) {
                    val a1 = items[id]
                    val a2 = other.items[id]
                    result.addNotNull(if (a1 == null) a2?.merge(a1) else a1.merge(a2))
                }
                EMPTY.fromAttributes(result)
            }
        }
    }

    fun contains(attribute: YO2<*>): Boolean {
        val id = EMPTY.idForClass(attribute.key)
        return items[id] != null
    }

    fun intersect(other: AttributeSet2): AttributeSet2 {
        return when {
            this.isEmpty() && other.isEmpty() -> this
            else -> {
                val result = mutableListOf<YO2<*>>()
                for (id in getIds()) {
                    val a1 = items[id]
                    val a2 = other.items[id]
                    // Uses the same pairing as merge, but intersects each pair.
                    result.addNotNull(if (a1 == null) a2?.intersect(a1) else a1.intersect(a2))
                }
                EMPTY.fromAttributes(result)
            }
        }
    }

    fun withAttribute(attribute: YO2<*>): AttributeSet2 {
        return when {
            // Membership is checked by key type id, so an attribute of a kind already present
            // leaves the set unchanged.
            this.contains(attribute) -> this
            this.isEmpty() -> AttributeSet2(attribute)
            else -> EMPTY.fromAttributes(this + attribute)
        }
    }

    fun withoutAttribute(attribute: YO2<*>): AttributeSet2 {
        return when {
            isEmpty() -> this
            else -> {
                val without = items.filter { it != attribute }
                // If the filter removed nothing, the sizes match and the same instance is
                // returned.
                return if (without.size == items.size) this else EMPTY.fromAttributes(without)
            }
        }
    }
}
