/*
 * Helpers over Kotlin reflection descriptors for visibility mapping, nullability strictness,
 * erased Java method parameters and nullable annotations on wildcard types.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeEnhancementState
import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaMethodDescriptor

fun SourceVisibility.toDescriptorVisibility(): DescriptorVisibilityInfo {
    return VisibilityMapper.toDescriptorVisibility(this)
}

internal fun isStrictNullability(javaTypeEnhancementState: JavaTypeEnhancementState): Boolean {
    // Only a STRICT report level for the nullability key gives true; every other level gives
    // false.
    return javaTypeEnhancementState.getReportLevelForAnnotation.invoke(NullabilityAnnotations.reportKey) == ReportLevel.STRICT
}

internal fun isJavaMethodDescriptor(memberDescriptor: CallableMemberDescriptor): Boolean {
    // Non-function descriptors give false, and comparing with true makes a missing flag count as
    // false.
    return (memberDescriptor is FunctionDescriptor)
            && memberDescriptor.getUserData(JavaMethodDescriptor.HAS_ERASED_VALUE_PARAMETERS) == true
}

fun findNullableAnnotation(c: JavaResolverContext, wildcardType: WildcardTypeRef): ClassDescriptorHolder? {
    // Throws IllegalArgumentException when the wildcard carries no nullability annotation.
    require(wildcardType.nullabilityAnnotation() != null) { "Nullability annotations on unbounded wildcards aren't supported" }

    // Returns the first annotation, in list order, whose containing class is among the nullable
    // names, or null when none matches.
    for (annotation in LazyAnnotationList(c, wildcardType)) {
        val annotationName = annotation.containingClass
        if (NullabilityAnnotations.nullableAnnotationNames.any { annotationName == it }) {
            return annotation
        }
    }
    return null
}
