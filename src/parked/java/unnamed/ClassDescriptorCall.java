/*
 * Wraps a DeserializedClassDescriptor as an Invokable. Each invoke call passes the stored
 * descriptor to the static R0 method and returns that result.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor;

public class ClassDescriptorCall implements Invokable
{
    public final DeserializedClassDescriptor deserializedClassDescriptor;

    public ClassDescriptorCall( final DeserializedClassDescriptor descriptor )
    {
        this.deserializedClassDescriptor = descriptor;
    }

    @Override
    public Object invoke()
    {
        return DeserializedClassDescriptor.R0( deserializedClassDescriptor );
    }
}
