/*
 * Builds per-Java-class caches of reflection wrappers through CacheFactory, each entry filled by
 * its lambda. classCache and weakClassCache both create entries from the class's KClassImpl with
 * empty lists and differ only in the boolean flag; parameterizedCache holds one map per class,
 * keyed by type arguments and a flag.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KPackageImpl

internal val kClassCache = CacheFactory.create { KClassImpl(it) }

internal val kPackageCache = CacheFactory.create { KPackageImpl(it) }

internal val classCache = CacheFactory.create {
    ClassCacheFactory.create(
        getKClassForJava(it),
        emptyList(),
        false,
        emptyList()
    )
}

internal val weakClassCache = CacheFactory.create {
    ClassCacheFactory.create(
        getKClassForJava(it),
        emptyList(),
        true,
        emptyList()
    )
}

internal val parameterizedCache = CacheFactory.create {
    ConcurrentHashMap<Pair<List<TypeArgumentEntry>, Boolean>, ClassCacheEntry>()
}

/**
 * Casts the cached instance back to the caller's type parameter.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> getKClassForJava(jClass: Class<T>): KClassImpl<T> =
    kClassCache.get(jClass) as KClassImpl<T>

fun <T : Any> getKPackageForJava(jClass: Class<T>): PackageCacheEntry =
    kPackageCache.get(jClass)
