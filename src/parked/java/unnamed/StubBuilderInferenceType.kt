/*
 * A stub type for a type variable that reports a supplied constructor and the member scope of the
 * built-in Any type; nullability copies keep the same variable and constructor.
 */
package unnamed

class StubBuilderInferenceType(
        originalTypeVariable: TypeVariableConstructor,
        nullable: Boolean,
        val typeConstructor: TypeConstructor
) : AbstractTypeVariableType(originalTypeVariable, nullable), StubTypeMarker {
    override fun getConstructor() = typeConstructor

    override fun createWithNullability(nullable: Boolean) =
        StubBuilderInferenceType(
            getOriginalTypeVariable(),
            nullable,
            getConstructor()
        )

    /**
     * Computed once per instance, so every getMemberScope call returns this scope.
     */
    private val memberScope = originalTypeVariable.getBuiltIns().getAnyType().getMemberScope()
    override fun getMemberScope() = memberScope

    override fun toString() =
            "Stub (BI): ${getOriginalTypeVariable()}${if (isMarkedNullable) "?" else ""}"
}
