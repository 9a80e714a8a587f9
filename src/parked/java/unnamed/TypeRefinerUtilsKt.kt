/*
 * Maps each type through h_4 in order, and defines a named refiner context key.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.checker.c

fun c.refineTypes(types: Iterable<KotlinType>): List<KotlinType> {
    return types.map { h_4(it) }
}

val KotlinTypeRefinerKey = ContextKey<Ref<KotlinTypeRefinerValue>>("KotlinTypeRefiner")
