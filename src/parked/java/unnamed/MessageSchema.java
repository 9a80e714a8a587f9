/*
 * Operations on a protobuf message of type T that take the message as a parameter. They create,
 * merge, serialize, size, compare, hash, check and freeze messages, so this per-type logic can
 * live outside the message class.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ExtensionRegistryLite;
import androidx.datastore.preferences.protobuf.Reader;
import androidx.datastore.preferences.protobuf.Writer;

import java.io.IOException;

public interface MessageSchema<T> {
    void makeImmutable(T message);

    int getSerializedSize(T message);

    boolean isInitialized(T message);

    void writeTo(T message, Writer writer) throws IOException;

    void mergeFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry) throws IOException;

    void mergeFields(T message, T other);

    boolean isEqual(T message, T other);

    int computeHashCode(T message);

    T newInstance();
}
