/*
 * Metadata frame with id PRIV that holds an owner string and raw bytes. Equality and hashing
 * compare the owner and the byte contents rather than the array reference, and toString prints
 * only the id and the owner.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class PrivateFrame extends MetadataFrame {
  public PrivateFrame(String owner, byte[] privateData) {
    super("PRIV");
    this.owner = owner;
    this.data = privateData;
  }
  
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (other == null || PrivateFrame.class != other.getClass())
      return false; 
    PrivateFrame privateFrame = (PrivateFrame)other;
    return (!Objects.equals(owner, privateFrame.owner) || !Arrays.equals(data, privateFrame.data)) ? false : true;
  }
  
  @Override
  public int hashCode() {
    String str = owner;
    // A null owner adds 0, so result is 527 before the data hash is folded in.
    int result = 17 * 31 + ((str != null) ? str.hashCode() : 0);
    return 31 * result + Arrays.hashCode(data);
  }
  
  @Override
  public String toString() {
    return id + ": owner=" + owner;
  }
  
  public final byte[] data;
  
  public final String owner;
}
