package unnamed;

import java.nio.ByteBuffer;

/**
 * Base of a FlatBuffers table read in place from its buffer (InvitesTable): the table starts at
 * position, its vtable lies the signed int stored there before it, and a field's slot in the
 * vtable holds its offset from the table start, 0 when the field is absent.
 */
public class FlatTableBase {
    public ByteBuffer buffer;
    public int position;
    private int vtableStart;
    private int vtableSize;

    public void bind(int i, ByteBuffer bb) {
        buffer = bb;
        if (bb != null) {
            position = i;
            vtableStart = position - bb.getInt(position);
            vtableSize = bb.getShort(vtableStart);
        } else {
            position = 0;
            vtableStart = 0;
            vtableSize = 0;
        }
    }

    /** The field's offset from the table start, or 0 when its slot lies past the vtable or is unset. */
    public int fieldOffset(int vtableOffset) {
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }

    /** The buffer index of a vector's first element, the vector's field being at offset. */
    public int vectorStart(int offset) {
        offset += position;
        return offset + buffer.getInt(offset) + 4;
    }

    /** The element count of the vector whose field is at offset. */
    public int vectorLength(int offset) {
        offset += position;
        offset += buffer.getInt(offset);
        return buffer.getInt(offset);
    }
}
