/*
 * Delegating type with an attribute set that is kept whenever the type is rebuilt around a new
 * delegate.
 */
package unnamed

public class AttributedDelegatingType(
    delegate: AnnotatedType,
    override val attributes: AttributeSet2,
) : DelegatingType(delegate) {
    override fun withDelegate(delegate: AnnotatedType): AttributedDelegatingType =
        AttributedDelegatingType(delegate, attributes)
}
