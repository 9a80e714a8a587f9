/*
 * Wraps a JVM primitive Class for reflection and maps it to a Kotlin PrimitiveType; it reports an
 * empty annotation list and isFlagged as false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

class ReflectJavaPrimitiveClass(
    override val reflectType: Class<*>
) : Ab2(), PrimitiveTypeHolder {

    override val primitiveType: PrimitiveType?
        get() {
            // Void's Class maps to null; any other class is looked up in JvmPrimitiveType by its
            // name, such as "int".
            return if (reflectType == Void.TYPE) null else JvmPrimitiveType.get(reflectType.name).primitiveType
        }

    override val annotations: Collection<TypeDeclarationInfo> = ArrayUtils.emptyList()

    override val isFlagged: Boolean
        get() = false


}
