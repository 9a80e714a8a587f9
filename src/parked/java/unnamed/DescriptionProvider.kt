/*
 * Pairs a text description with a predicate over function descriptors.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

public interface DescriptionProvider {
    public val description: String

    public fun matches(functionDescriptor: FunctionDescriptor): Boolean

    /**
     * Returns the description only when matches is false, and null for a matching descriptor.
     */
    public fun describe(functionDescriptor: FunctionDescriptor): String? =
        if (!matches(functionDescriptor)) description else null
}
