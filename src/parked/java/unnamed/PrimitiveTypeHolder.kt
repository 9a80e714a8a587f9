/*
 * A TypeHolder that also exposes a nullable Kotlin PrimitiveType.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

interface PrimitiveTypeHolder : TypeHolder {
    val primitiveType: PrimitiveType?
}
