/*
 * Decodes a ByteBufferHolder resource into a byte array resource. It passes the held buffer
 * through ByteBufferUtil.toBytes and wraps the result in ByteArrayResource, without reading the
 * decode options.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;

public class ByteBufferToBytesDecoder implements ResourceDecoder<ByteBufferHolder, byte[]> {

    @Override
    public Resource<byte[]> decode(@NonNull Resource<ByteBufferHolder> source, @NonNull DecodeOptions options) {
        ByteBuffer byteBuffer = source.get().getBuffer();
        byte[] bytes = ByteBufferUtil.toBytes(byteBuffer);
        return new ByteArrayResource(bytes);
    }
}
