package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.b
import kotlin.reflect.jvm.internal.impl.descriptors.c

/**
 * A [c] which can provide a [b] reference.
 */
interface ClassDescriptorOwner : c {
  /** The underlying [b] associated with this [ClassDescriptorOwner]. */
  val classDescriptor: b
}
