/*
 * Represents an erroneous type whose readable name comes from its kind's message and format
 * parameters. Changing nullability or arguments builds a new instance that keeps every other
 * field. Replacing attributes or refining returns the same instance.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind

class ErrorType(
        override val constructor: TypeConstructorRef,
        override val memberScope: DescriptorScope,
        val kind: ErrorTypeKind,
        override val arguments: List<TypeProjection> = emptyList(),
        override val isMarkedNullable: Boolean = false,
        vararg val formatParams: String
) : AnnotatedType() {
    /**
     * Each read returns the empty set, because withAttributes drops any replacement.
     */
    override val attributes: AttributeSet2
        get() = AttributeSet2.Companion.empty()

    override fun makeNullable(nullable: Boolean) = withNullability(nullable)
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner) = refineErrorType(kotlinTypeRefiner)
    override fun replaceAttributes(newAttributes: AttributeSet2) = withAttributes(newAttributes)

    override fun withNullability(nullable: Boolean): AnnotatedType =
            ErrorType(constructor, memberScope, kind, arguments, nullable, *formatParams)

    override fun withAttributes(newAttributes: AttributeSet2): AnnotatedType = this
    override fun refineErrorType(kotlinTypeRefiner: KotlinTypeRefiner) = this
    fun withArguments(newArguments: List<TypeProjection>) = ErrorType(constructor, memberScope, kind, newArguments, isMarkedNullable, *formatParams)

    /**
     * Computed once at construction by filling the kind's debug message with formatParams.
     */
    val presentableName: String = String.format(kind.debugMessage, *formatParams)
}
