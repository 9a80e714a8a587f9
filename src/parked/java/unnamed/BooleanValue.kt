/*
 * Boolean constant whose type resolves to the module's built-in boolean type.
 */
package unnamed

internal class BooleanValue(value: Boolean) : ConstantValue<Boolean>(value = value) {
    override fun getType(module: Module): TypeRef = module.builtInTypes.booleanType
}
