/*
 * Reads name and visibility from the delegate on every access, converting the visibility.
 */
package unnamed

abstract class DelegatingDescriptor(
    override val delegate: DescriptorDelegate
) : DescriptorVisibility() {
    override val name: String
        get() = delegate.name

    override val visibility: DescriptorVisibility
        get() = delegate.visibility.toDescriptorVisibility()
}
