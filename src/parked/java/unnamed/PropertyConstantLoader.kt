/*
 * Extends Ia with loading constants from protobuf property metadata, one for the property itself
 * and one for its delegate; each takes a container and an expected type and may return null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Loads annotations and property constants.
 */
interface PropertyConstantLoader<A: Any, C: Any>: Ia<A> {

    fun loadPropertyConstant(
        container: c72,
        proto: ProtoBuf.Property,
        expectedType: Kg1
    ): C?

    fun loadDelegateConstant(
        container: c72,
        proto: ProtoBuf.Property,
        expectedType: Kg1
    ): C?
}
