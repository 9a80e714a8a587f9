/*
 * Base class for types that stand for a type variable. Such types have no arguments, empty
 * attributes, and a member scope that is an error scope. Only nullability can change: refinement
 * and attribute replacement return the same instance, and subclasses supply the copy with the
 * other nullability.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind

abstract class AbstractTypeVariableType(
    originalTypeVariable: TypeVariableConstructor,
    markedNullable: Boolean
) : AnnotatedType() {
    val originalTypeVariable: TypeVariableConstructor = originalTypeVariable

    private val markedNullable: Boolean
    /**
     * The scope is built once at construction, with the STUB_TYPE_SCOPE kind and the variable's
     * string form. As a result, every getMemberScope call returns the same scope object.
     */
    private val errorScope: DescriptorScope = ErrorScopeFactory.createErrorScope(ErrorScopeKind.STUB_TYPE_SCOPE, originalTypeVariable.toString())

    init {
        this.markedNullable = markedNullable
    }

    override val arguments: List<TypeArgument>
        get() = ArrayUtils.emptyList()

    override val isMarkedNullable: Boolean
        get() = this.markedNullable

    override fun getMemberScope(): DescriptorScope {
        return this.errorScope
    }

    override val attributes: AttributeSet2
        get() = AttributeSet2.Companion.empty()

    override fun makeNullable(nullable: Boolean): Payload2 {
        return withNullability(nullable)
    }

    abstract fun createWithNullability(nullable: Boolean): AbstractTypeVariableType

    override fun withNullability(nullable: Boolean): AnnotatedType {
        // Example: a non-nullable instance asked for false returns itself; asked for true, it
        // returns a new copy from the subclass.
        return if (nullable == isMarkedNullable) this else createWithNullability(nullable)
    }

    override fun refineWith(kotlinTypeRefiner: KotlinTypeRefiner): AbstractTypeVariableType {
        return this
    }

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): Payload2 {
        return refineWith(kotlinTypeRefiner)
    }

    override fun withAttributes(newAttributes: AttributeSet2): AnnotatedType {
        return this
    }

    override fun replaceAttributes(newAttributes: AttributeSet2): Payload2 {
        return withAttributes(newAttributes)
    }

    companion object
}
