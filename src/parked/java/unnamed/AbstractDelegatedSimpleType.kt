/*
 * Wraps another AnnotatedType and forwards arguments, attributes, constructor, nullability and
 * member scope to getDelegate(), so subclasses override only what they change.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

internal abstract class AbstractDelegatedSimpleType : AnnotatedType() {
    abstract fun getDelegate(): AnnotatedType
    abstract fun replaceDelegate(delegate: AnnotatedType): AbstractDelegatedSimpleType

    override fun arguments(): List<TypeProjection> = getDelegate().arguments()

    override fun attributes(): AttributeSet2 = getDelegate().attributes()

    override fun typeConstructor(): TypeConstructorInfo = getDelegate().typeConstructor()

    override fun isMarkedNullable(): Boolean = getDelegate().isMarkedNullable()

    /**
     * Refines the delegate, then rewraps it through replaceDelegate so the subclass wrapper
     * survives; a result that is not an AnnotatedType throws ClassCastException.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): AnnotatedType =
        replaceDelegate(kotlinTypeRefiner.refineType(getDelegate()) as AnnotatedType)

    override fun memberScope(): DescriptorScope = getDelegate().memberScope()
}
