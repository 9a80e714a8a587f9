/*
 * Builds TypeUsageAttributes for a TypeUsage, non-flexible and non-raw by default. A given type
 * parameter becomes a one-element upper-bound set; otherwise the set is null.
 */
@file:JvmName("TypeUsageUtils")

package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeUsage

internal fun TypeUsage.createAttributes(
    isFlexible: Boolean = false,
    isRaw: Boolean = false,
    typeParameter: TypeParameter? = null
): TypeUsageAttributes =
    TypeUsageAttributes(
        this,
        upperBoundForTypeParameter = typeParameter?.let { setOf(it) },
        isRaw = isRaw,
        isFlexible = isFlexible
    )
