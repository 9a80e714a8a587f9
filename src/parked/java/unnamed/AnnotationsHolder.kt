/*
 * Wraps an Annotations value so it can be merged with another holder; merging combines both
 * through AnnotationMerger, and equality and hashing follow the wrapped annotations.
 */
package unnamed

class AnnotationsHolder(val annotations: Annotations) :
        MergeableBase<AnnotationsHolder>() {

    override fun getKClass(): KClassRef<out AnnotationsHolder> {
        return JavaClassBridge.getOrCreateKotlinClass(AnnotationsHolder::class.java)
    }

    override fun merge(other: AnnotationsHolder?): AnnotationsHolder {
        return if (other == null) {
            this
        } else {
            AnnotationsHolder(AnnotationMerger.mergeAnnotations(annotations, other.annotations))
        }
    }

    override fun intersect(other: AnnotationsHolder?): AnnotationsHolder? {
        // Intersection keeps this only when the other holder has equal annotations; any
        // difference, or null, gives null.
        return if (other == this) this else null
    }

    public override fun hashCode(): Int {
        return this.annotations.hashCode()
    }

    public override fun equals(other: Any?): Boolean {
        return other is AnnotationsHolder && other.annotations == this.annotations
    }
}
