/*
 * Declares one method that reads bytes into a region of a buffer and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ByteReader
{
    int read(final byte[] buffer, final int offset, final int length) throws IOException;
}
