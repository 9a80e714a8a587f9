/*
 * Pairs a type with an abbreviation type: the first handles all type behaviour, and the second is
 * carried alongside it. Every transformation returns a new instance rather than changing this one.
 * Attribute changes touch only the delegate, nullability changes and refinement apply to both
 * types, and replaceDelegate swaps the delegate while keeping the abbreviation. The general
 * overrides refineType, replaceAttributes and withNullability forward to refineWith,
 * withAttributes and makeNullable.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

internal class AbbreviatedSimpleType(
    delegate: AnnotatedType,
    abbreviation: AnnotatedType
) : AbstractDelegatedSimpleType() {
    private val delegate: AnnotatedType = delegate

    override fun getDelegate(): AnnotatedType = delegate

    val abbreviation: AnnotatedType = abbreviation

    val underlyingType: AnnotatedType
        get() = this.delegate

    override fun withAttributes(newAttributes: AttributeSet2): AnnotatedType {
        return AbbreviatedSimpleType(delegate.withAttributes(newAttributes), abbreviation)
    }

    override fun makeNullable(nullable: Boolean): AbbreviatedSimpleType {
        return AbbreviatedSimpleType(delegate.withNullability(nullable), abbreviation.withNullability(nullable))
    }

    override fun refineWith(kotlinTypeRefiner: KotlinTypeRefiner): AbbreviatedSimpleType {
        val refinedDelegateType: KotlinType = kotlinTypeRefiner.refineType(delegate)
        // The refiner must return AnnotatedType instances for both types; otherwise these casts
        // throw ClassCastException.
        val refinedDelegate = refinedDelegateType as AnnotatedType
        val refinedAbbreviationType: KotlinType = kotlinTypeRefiner.refineType(abbreviation)
        return AbbreviatedSimpleType(refinedDelegate, refinedAbbreviationType as AnnotatedType)
    }

    override fun replaceDelegate(delegate: AnnotatedType): AbbreviatedSimpleType {
        return AbbreviatedSimpleType(delegate, abbreviation)
    }

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): Payload2 {
        return refineWith(kotlinTypeRefiner)
    }

    override fun replaceAttributes(newAttributes: AttributeSet2): Payload2 {
        return withAttributes(newAttributes)
    }

    override fun withNullability(nullable: Boolean): AnnotatedType {
        return makeNullable(nullable)
    }
}
