/*
 * Array-pool adapter for byte arrays: the pool name, one byte per element, the array length as
 * size, and plain new byte arrays.
 */
package unnamed;

public final class ByteArrayPool implements ArrayElementAdapter<byte[]> {
    @Override
    public String getPoolName() {
        return "ByteArrayPool";
    }

    @Override
    public int getElementSize() {
        // An array of length n therefore counts as n bytes.
        return 1;
    }

    @Override
    public int sizeOf(byte[] bArr) {
        return bArr.length;
    }

    @Override
    public byte[] newArray(int i) {
        return new byte[i];
    }
}
