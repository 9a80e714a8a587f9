/*
 * Supplies the protobuf Schema used for messages of a given class.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.Schema;

public interface ProtoParserProvider {

  <T> Schema<T> getParser(Class<T> protoClass);
}
