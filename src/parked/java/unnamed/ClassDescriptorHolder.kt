/*
 * Interface exposing a source, a default type and type arguments, with a default lookup of the
 * containing class.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.k
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.l

interface ClassDescriptorHolder {
    val source: SourceElement

    fun getDefaultType(): KotlinType

    fun getContainingClass(): ReceiverFunction? {
        val classDescriptor: ClassDescriptor2? = l(this)
        // Error classes are dropped, so they yield null just like a missing descriptor.
        val validClass = classDescriptor?.takeIf { !ErrorClassChecker.isError(it) }
        return validClass?.let { it.k() }
    }

    fun getTypeArguments(): Map<DescriptorName, ArgumentValue<*>>
}
