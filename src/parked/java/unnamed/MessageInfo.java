/*
 * Plain holder of a message schema's syntax, extension flag, field numbers, field entries and
 * default instance. The getters return the public, non-final fields as stored, with arrays handed
 * out without copying, so whoever fills the fields decides what every caller sees.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ProtoSyntax;

public final class MessageInfo implements MessageSchemaInfo {
  @Override
  public boolean isExtensionsPresent() {
    return this.hasExtensions;
  }
  
  @Override
  public com.google.crypto.tink.shaded.protobuf.B getDefaultInstance() {
    return this.defaultInstance;
  }
  
  @Override
  public ProtoSyntax getSyntax() {
    return this.syntax;
  }
  
  public int[] getFieldNumbers() {
    return this.fieldNumbers;
  }
  
  public com.google.crypto.tink.shaded.protobuf.o[] getFields() {
    return this.fields;
  }
  
  public ProtoSyntax syntax;
  
  public boolean hasExtensions;
  
  public int[] fieldNumbers;
  
  public com.google.crypto.tink.shaded.protobuf.B defaultInstance;
  
  public com.google.crypto.tink.shaded.protobuf.o[] fields;
}
