/*
 * Holds a builder given at construction and, on each invoke, passes it to a static method of the
 * builder's own nested class and returns whatever that yields.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor;

public class ClassDescriptorSupplier2 implements ActionCallback {
    public final DeserializedClassDescriptor.a builder;

    public ClassDescriptorSupplier2(DeserializedClassDescriptor.a builder) {
        this.builder = builder;
    }

    @Override
    public Object invoke() {
        return DeserializedClassDescriptor.a.E(this.builder);
    }
}
