/*
 * Wraps a type as its definitely-not-null form, printed as "T & Any". The companion decides
 * whether a type qualifies and builds the wrapper from the lower bound made non-null. The instance
 * methods rebuild the wrapper around a changed delegate, keeping markedNullable, while asking for
 * nullability unwraps back to the delegate.
 */
package unnamed

internal class DefinitelyNotNullType private constructor(
    override val delegate: AnnotatedType,
    val markedNullable: Boolean
) : AbstractDelegatedSimpleType(), TypeParameterLike, DefinitelyNotNullMarker {

    override val isDefinitelyNotNullable: Boolean
        get() {
            return delegate.typeConstructor() is TypeVariableConstructor ||
                    delegate.typeConstructor().classifier() is TypeParameterDescriptor
        }

    /**
     * Always false: the wrapper is never nullable itself; only the delegate becomes nullable
     * through withNullability(true).
     */
    override val isMarkedNullable: Boolean
        get() {
            return false
        }

    override fun makeNullable(nullable: Boolean): UnwrappedType {
        return withNullability(nullable)
    }

    override fun replaceAttributes(newAttributes: AttributeSet2): UnwrappedType {
        return withAttributes(newAttributes)
    }

    override fun withNullability(isNullableEverAfter: Boolean): AnnotatedType {
        // Asking for a nullable type drops the wrapper and returns the delegate made nullable;
        // asking for non-null returns this unchanged.
        return if (isNullableEverAfter) delegate.withNullability(true) else this
    }

    override fun withReplacement(replacement: KotlinType): KotlinType {
        // Re-derives the wrapper for the new type through DefinitelyNotNullTypes, carrying
        // markedNullable over.
        return DefinitelyNotNullTypes.makeNotNull(replacement.unwrap(), markedNullable)
    }

    override fun withAttributes(newAttributes: AttributeSet2): AnnotatedType {
        return DefinitelyNotNullType(delegate.withAttributes(newAttributes), markedNullable)
    }

    fun getInnerDelegate(): AnnotatedType {
        return delegate
    }

    override fun replaceDelegate(delegate: AnnotatedType): DefinitelyNotNullType {
        return DefinitelyNotNullType(delegate, markedNullable)
    }

    override fun toString(): String {
        return delegate.toString() + " & Any"
    }

    companion object {
        /**
         * Candidates are type variables, type parameters, captured types and stub
         * builder-inference types; any other type fails here.
         */
        fun isDefinitelyNotNullType(s: UnwrappedType): Boolean {
            return s.typeConstructor() is TypeVariableConstructor ||
                    s.typeConstructor().classifier() is TypeParameterDescriptor ||
                    s is NewCapturedType ||
                    s is StubBuilderInferenceType
        }

        fun makeDefinitelyNotNull(
            type: UnwrappedType,
            markedNullable: Boolean = false,
            forceDefinitelyNotNull: Boolean = false
        ): DefinitelyNotNullType? {
            // An existing wrapper is returned as is; otherwise the type is wrapped when forced or
            // when isNotNullableType agrees, else the result is null.
            val definitelyNotNull: DefinitelyNotNullType? = when {
                type is DefinitelyNotNullType -> type
                forceDefinitelyNotNull || isNotNullableType(type, markedNullable) -> {
                    if (type is FlexibleType) {
                        // A flexible type must have the same constructor on both bounds, because
                        // only the lower bound is kept.
                        assert(type.lowerBound().typeConstructor() == type.upperBound().typeConstructor())
                    }

                    DefinitelyNotNullType(FlexibleTypes.lowerIfFlexible(type).withNullability(false), markedNullable)
                }
                else -> null
            }

            return definitelyNotNull
        }

        /**
         * Decides whether the type may hold null and so needs a wrapper: unresolved lazy type
         * parameters always qualify, stub types and marked-nullable type parameters defer to
         * TypeNullability, and the rest defer to NullabilityChecker.
         */
        fun isNotNullableType(s: UnwrappedType, markedNullable: Boolean): Boolean {
            if (!isDefinitelyNotNullType(s)) {
                return false
            }
            if (s is StubBuilderInferenceType) {
                return TypeNullability.isNullableType(s)
            }
            val classifier = s.typeConstructor().classifier() as? LazyTypeParameterDescriptor
            if (classifier != null && !classifier.isResolved()) {
                return true
            }
            if (markedNullable && s.typeConstructor().classifier() is TypeParameterDescriptor) {
                return TypeNullability.isNullableType(s)
            }
            return !NullabilityChecker.isNotNullable(s)
        }
    }
}
