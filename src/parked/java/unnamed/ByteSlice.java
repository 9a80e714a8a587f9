package unnamed;

import java.util.Arrays;

/**
 * An arbitrary-length sequence of bytes, copied on construction.
 */
public final class ByteSlice {
    public final byte[] bytes;

    /**
     * Copies the range, so later writes to the source do not affect this slice. arraycopy throws
     * if offset or length fall outside the array.
     */
    public ByteSlice(byte[] bytes, int offset, int length) {
        this.bytes = new byte[length];
        System.arraycopy(bytes, offset, this.bytes, 0, length);
    }

    /**
     * Creates a copy of an existing byte array.
     */
    public static ByteSlice wrap(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return wrapRange(data, 0, data.length);
    }

    public static ByteSlice wrapRange(byte[] data, int offset, int length) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return new ByteSlice(data, offset, length);
    }

    public int size() {
        return bytes.length;
    }

    /**
     * Equal to another ByteSlice if their sizes match and their bytes are the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ByteSlice)) {
            return false;
        }
        ByteSlice other = (ByteSlice) obj;
        // Content comparison, kept consistent with hashCode over the same bytes.
        return Arrays.equals(other.bytes, bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return "Bytes(" + ByteFormatter.format(bytes) + ")";
    }
}
