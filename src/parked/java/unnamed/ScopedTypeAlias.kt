/*
 * Represents one level of type alias expansion, mapping the alias's type parameters to its
 * arguments, with a parent link to the enclosing expansion. containsDescriptor walks that chain,
 * telling whether an alias is already being expanded further up.
 */
package unnamed

class ScopedTypeAlias(
    val parent: ScopedTypeAlias?,
    val descriptor: BindingHolder,
    val arguments: List<TypeProjection>,
    val substitution: Map<TypeParameter, TypeProjection>,
) {
    fun substitutionFor(constructor: TypeConstructor): TypeProjection? {
        return (constructor.classifier() as? TypeParameter)?.let { substitution[it] }
    }
    
    fun containsDescriptor(descriptor: BindingHolder): Boolean {
        return this.descriptor == descriptor || parent?.containsDescriptor(descriptor) ?: false
    }
    
    companion object Factory {
        fun expand(
            parent: ScopedTypeAlias?,
            typeAliasDescriptor: BindingHolder,
            arguments: List<TypeProjection>,
        ): ScopedTypeAlias {
            val map = typeAliasDescriptor.typeConstructor().parameters
                .map { it.original() }
                .zip(arguments)
                .toMap()
            return ScopedTypeAlias(parent, typeAliasDescriptor, arguments, map)
        }
    }
}
