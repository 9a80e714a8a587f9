/*
 * Holds one shared top-level key object, an anonymous subclass typed with BooleanFlagBase.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.a

val descriptorKey: a.a_2<BooleanFlagBase> =  object : a.a_2<BooleanFlagBase>(){}
