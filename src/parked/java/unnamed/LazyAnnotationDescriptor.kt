/*
 * Describes an annotation whose argument map is built only when first read.
 */
package unnamed

class LazyAnnotationDescriptor(
    annotation: TypeDeclarationInfo,
    c: LazyResolveContext
) : AnnotationDescriptorBase(c, annotation, KnownFqNames.Names.annotationFqName) {

    /**
     * The storage manager computes this once. If mapValue returns null, the result is an empty
     * map; otherwise it is a one-entry map keyed by the value parameter name.
     */
    override val allValueArguments: Map<DescriptorName, ConstValue<*>> by c.storageManager().createLazyValue {
        val value = AnnotationArgumentMapper.Companion.mapValue(javaAnnotation())
        value?.let { MapUtil.singletonMap(PairUtil.pairOf(AnnotationParameterNames.Companion.valueName(), value)) } ?: emptyMap()
    }

}
