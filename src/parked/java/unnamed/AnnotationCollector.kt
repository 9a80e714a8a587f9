/*
 * Adapts AnnotationInfo to AnnotationQualifierResolver, so that the resolver can read keys,
 * qualified names, meta-annotations and enum argument names through Kotlin reflection descriptors.
 * isK2 is fixed to false.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

class AnnotationCollector(enhancementSettings: JavaTypeEnhancementState) :
    AnnotationQualifierResolver<AnnotationInfo>(enhancementSettings) {
    /**
     * The !! throws NullPointerException when DescriptorUtilsKt.l returns null. metaAnnotations,
     * by contrast, treats that same null as having no meta-annotations.
     */
    override fun key(annotation: AnnotationInfo): Any {
        return DescriptorUtilsKt.l(annotation)!!
    }

    override fun fqName(annotation: AnnotationInfo): ReceiverFunction? {
        return annotation.qualifiedName()
    }

    // Annotations placed on the annotation class itself
    override fun metaAnnotations(annotation: AnnotationInfo): Iterable<AnnotationInfo> {
        return DescriptorUtilsKt.l(annotation)?.annotations ?: emptyList()
    }

    override fun isK2(): Boolean {
        return false
    }

    /**
     * Each argument contributes the enum entry names found in its value. When isCovariant is set,
     * only the argument named AnnotationNames.DEFAULT_MEMBER_NAME is read and all others add
     * nothing. Example: value=[A, B] and other=C give A, B and C, or only A and B with
     * isCovariant, when value is the default member name.
     */
    override fun enumArguments(annotation: AnnotationInfo, isCovariant: Boolean): Iterable<String> {
        val result: MutableList<String> = ArrayList()
        for ((key, value) in annotation.getTypeArguments()) {
            val names = if (isCovariant && key != AnnotationNames.DEFAULT_MEMBER_NAME) {
                emptyList()
            } else {
                collectStrings(value)
            }
            result.addAll(names)
        }
        return result
    }

    /**
     * Recurses through array arguments, so nested arrays flatten into one list. An enum argument
     * yields its entry name, and every other constant kind yields an empty list.
     */
    fun collectStrings(annotation: ConstantArgument<*>): List<String> {
        return when (annotation) {
            is ArrayArgument -> {
                annotation.elements().flatMap {
                    collectStrings(it)
                }
            }
            is EnumArgument -> {
                listOf(annotation.entryName().asString())
            }
            else -> {
                emptyList()
            }
        }
    }
}
