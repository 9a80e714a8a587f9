/*
 * Reads typed fields from a table bound to a ByteBuffer at an index. Each getter asks fieldOffset
 * for its slot. An offset of 0 means the field is absent, and the getter returns 0 or false;
 * otherwise it reads at position plus that offset.
 */
package unnamed;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class InvitesTable extends FlatTableBase {
  /**
   * Rebinds this instance to another table and returns it, so one object can be reused and the
   * call chained.
   */
  public InvitesTable reset(int i, ByteBuffer bb) {
    init(i, bb);
    return this;
  }

  public void init(int _i, ByteBuffer _bb) {
    bind(_i, _bb);
  }

  public int getIntElement(int j) {
    int o = fieldOffset(16);
    // Elements are 4 bytes apart, so element 2 starts 8 bytes past vectorStart; keep j below
    // getIntVectorLength().
    return o != 0 ? buffer.getInt(vectorStart(o) + j * 4) : 0;
  }

  public int getIntVectorLength() {
    int o = fieldOffset(16);
    return o != 0 ? vectorLength(o) : 0;
  }

  public boolean isEnabled() {
    int o = fieldOffset(6);
    // A single byte is read, and any nonzero value counts as true.
    return o != 0 && (buffer.get(o + position) != 0);
  }

  public short getShortField14() {
    int o = fieldOffset(14);
    return o != 0 ? buffer.getShort(o + position) : 0;
  }

  public int getIntField4() {
    int o = fieldOffset(4);
    return o != 0 ? buffer.getInt(o + position) : 0;
  }

  public short getShortField8() {
    int o = fieldOffset(8);
    return o != 0 ? buffer.getShort(o + position) : 0;
  }

  public short getShortField12() {
    int o = fieldOffset(12);
    return o != 0 ? buffer.getShort(o + position) : 0;
  }

}
