/*
 * Wraps a byte array as a Resource whose class is byte[] and whose size is the array length. get
 * returns the held array itself, and recycle has nothing to release.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    public ByteArrayResource(@NonNull byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        // The size is the array length in bytes; for example, a 1024-element array reports 1024.
        return bytes.length;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
