/*
 * Gives each qualified class name a sequential Int id, starting at 0, kept in a concurrent map;
 * subclasses supply getOrPut, which decides how a missing name is inserted.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

abstract class TypeIdRegistry<K, V> {
    private val nextId = AtomicInteger(0)
    private val typeIds = ConcurrentHashMap<String, Int>()

    abstract fun getOrPut(
        map: ConcurrentHashMap<String, Int>,
        key: String,
        factory: Callback3<String, Int>
    ): Int

    fun idForName(keyQualifiedName: String): Int {
        // The counter advances each time the factory runs, so ids stay unique but may skip numbers
        // if getOrPut calls it without storing the result.
        return getOrPut(
            typeIds,
            keyQualifiedName
        ) { nextId.getAndIncrement() }
    }

    fun <T : K> idForClass(kClass: KClassRef<T>): Int {
        return idForName(kClass.qualifiedName!!)
    }

    fun getIds(): Collection<Int> = typeIds.values

    fun <T : V, KK : K> typedKey(kClass: KClassRef<KK>): TypedKey<K, V, T> =
        TypedKey(idForClass(kClass))
}
