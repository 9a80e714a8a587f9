/*
 * Adapts a reflected Field to ub2 and va1. L reports whether it is an enum constant, and a hands
 * its generic type to Ab2.a.
 */
package unnamed

import java.lang.reflect.Field

class JavaFieldMember(
        private val member: Field
) : ub2(), va1 {

    override fun L(): Boolean = T().isEnumConstant

    override fun Q(): Boolean = false

    override fun T(): Field = member

    override fun a(): Ab2 = Ab2
            .a
            .a(T().genericType)
}
