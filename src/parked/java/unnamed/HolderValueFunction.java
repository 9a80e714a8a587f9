/*
 * No-argument function returning LazyAnnotationDescriptor2.valueArgumentsOf for the descriptor
 * given at construction, recomputed on each invoke.
 */
package unnamed;

public class HolderValueFunction implements iH0 {

    public final LazyAnnotationDescriptor2 descriptor;

    public HolderValueFunction(LazyAnnotationDescriptor2 descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public Object invoke() {
        return LazyAnnotationDescriptor2.valueArgumentsOf(descriptor);
    }
}
