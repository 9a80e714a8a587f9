/*
 * Represents a Long constant expression, typed as the module's built-in long type.
 */
package unnamed

class LongConstantExpression(value: Long) : ValueExpression<Long>(value) {
    override fun getType(module: ModuleContext): TypeRef = module.builtIns.longType

    override fun toString() = "${value.toLong()}.toLong()"
}
