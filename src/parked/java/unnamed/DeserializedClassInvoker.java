/*
 * Holds one descriptor given at construction, so that a caller holding it as an ActionCallback can
 * put off the static call on that descriptor until invoke runs.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor;

/*Supplies the result of DeserializedClassDescriptor.a.D for the given descriptor*/
public class DeserializedClassInvoker implements ActionCallback {
  public final DeserializedClassDescriptor.a classDescriptor;

  public DeserializedClassInvoker(kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor.a classDescriptor) {
    this.classDescriptor = classDescriptor;
  }

  @Override
  public Object invoke() {
    // Each call makes the static call again with the same stored descriptor and returns its
    // result.
    return kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor.a.D(classDescriptor);
  }
}
