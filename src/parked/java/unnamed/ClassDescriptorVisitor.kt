/*
 * Callback for each class descriptor; NoOpClassVisitor ignores every class.
 */
package unnamed

interface ClassDescriptorVisitor {
    fun visitClass(classDescriptor: ClassDescriptor)

    object NoOpClassVisitor : ClassDescriptorVisitor {
        override fun visitClass(classDescriptor: ClassDescriptor) {
        }
    }
}
