/*
 * Shared singleton that casts both arguments to X70 and hands them to a static helper in Kotlin's
 * internal resolve package.
 */
package unnamed;

public class DescriptorEquivalenceFunction implements yH0 {
    public static final DescriptorEquivalenceFunction INSTANCE = new DescriptorEquivalenceFunction();

    @Override
    public Object invoke(Object first, Object second) {
        return kotlin.reflect.jvm.internal.impl.resolve.a.b((X70) first, (X70) second);
    }
}
