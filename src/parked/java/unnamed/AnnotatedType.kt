/*
 * Abstract type whose toString shows each annotation in brackets, then the constructor, then any
 * type arguments in angle brackets, then a trailing ? if nullable. Subclasses return copies with
 * changed nullability or attributes.
 */
package unnamed

abstract class AnnotatedType : UnwrappedType(), TypeMarker, ArgumentListMarker {

    /**
     * Returns a [String] representation of the type with `[]` characters emphasizing the [annotations].
     */
    override fun toString() = buildString {
        annotations.forEach { annotation -> append("[${TypeRenderer.DEFAULT.renderAnnotation(annotation)}] ") }
        append(typeConstructor())
        if (typeArguments().isNotEmpty()) typeArguments().joinTo(this, ", ", "<", ">")
        if (isMarkedNullable()) append("?")
    }

    abstract fun withNullability(nullable: Boolean): AnnotatedType

    abstract fun withAttributes(attributes: TypeAttributeSet): AnnotatedType
}
