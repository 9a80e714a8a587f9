/*
 * Describes an annotation whose value arguments are built lazily, once, from its first argument
 * and stored under a single value name.
 */
package unnamed

class LazyAnnotationDescriptor2(
    annotation: TypeDeclarationInfo,
    c: ResolverContext
) : AnnotationDescriptorBase(c, annotation, KnownAnnotationNames.mappedAnnotation) {
    override val allValueArguments: Map<DescriptorName, AnnotationValue<Any?>> by c.storageManager.createLazyValue {
        val mappedArgument =
            when (firstArgument) {
                is ArrayAnnotationArgument ->
                    AnnotationArgumentMapper.mapArguments((firstArgument as ArrayAnnotationArgument).elements)
                is SingleValueAnnotationArgument -> AnnotationArgumentMapper.mapArguments(listOf(firstArgument))
                else -> null
            }
        // A first argument that is neither an array nor a single value gives an empty map, not an
        // entry with a null value.
        mappedArgument?.let { mapOf(AnnotationArgumentNames.valueArgumentName to it) } ?: emptyMap()
    }
}
