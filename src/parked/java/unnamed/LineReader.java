/*
 * Buffered line reader over a byte stream. It fills a fixed buffer from the stream and returns the
 * text up to each line feed, minus a carriage return just before it. Lines longer than the buffer
 * are collected in a growing byte array. pos and end mark the unread bytes in buf. Reads and close
 * lock on the stream, and close sets buf to null, which readLine checks.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final Charset charset;
    /**
     * Becomes null on close; readLine treats null as closed.
     */
    public byte[] buf;
    /**
     * Set to -1 after a partial line is copied out and before the refill; isEndOfStream reports
     * that state.
     */
    public int end;
    public int pos;
    public final InputStream stream;

    public LineReader(InputStream inputStream, Charset charset) {
        // Uses a default buffer of 8192 bytes.
        this(inputStream, 8192, charset);
    }

    public static Charset getCharset(LineReader reader) {
        return reader.charset;
    }

    public final void fillBuffer() throws IOException {
        InputStream inputStream = this.stream;
        byte[] bArr = this.buf;
        // Reads up to one full buffer; a read of 0 bytes leaves pos and end both at 0, and
        // readLine then simply reads again.
        int read = inputStream.read(bArr, 0, bArr.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        // End of stream throws EOFException, even when bytes of a line without a line feed have
        // already been collected.
        throw new EOFException();
    }

    public boolean isEndOfStream() {
        return this.end == -1;
    }

    @Override
    public void close() throws IOException {
        // Closing twice does nothing the second time, because buf is already null.
        synchronized (this.stream) {
            if (this.buf != null) {
                this.buf = null;
                this.stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buf == null) {
                throw new IOException("LineReader is closed");
            }
            // Refills only when every buffered byte has been used.
            if (this.pos >= this.end) {
                fillBuffer();
            }
            for (int i = this.pos; i != this.end; i++) {
                if (this.buf[i] == 10) {
                    // Drop a trailing carriage return before the line feed
                    int lineEnd = (i != this.pos && this.buf[i - 1] == 13) ? i - 1 : i;
                    // Example: for the bytes "ab\r\n" with pos 0, the line feed is at 3, the
                    // carriage return at 2 is dropped, "ab" is returned and pos moves to 4.
                    String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                    this.pos = i + 1;
                    return line;
                }
            }
            // No line feed is in the buffer: the rest goes to a side buffer with 80 bytes of spare
            // room. Its toString drops one trailing carriage return, and an unsupported charset
            // name there becomes an AssertionError.
            ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream((this.end - this.pos) + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == 13) ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, LineReader.getCharset(LineReader.this).name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            while (true) {
                lineBuffer.write(this.buf, this.pos, this.end - this.pos);
                // Marks the buffer as used before refilling; if fillBuffer throws, end stays -1.
                this.end = -1;
                fillBuffer();
                for (int i = this.pos; i != this.end; i++) {
                    if (this.buf[i] == 10) {
                        // Only the bytes before the line feed are appended; a carriage return
                        // separated from its line feed by a refill is removed by toString.
                        if (i != this.pos) {
                            lineBuffer.write(this.buf, this.pos, i - this.pos);
                        }
                        this.pos = i + 1;
                        return lineBuffer.toString();
                    }
                }
            }
        }
    }

    public LineReader(InputStream inputStream, int i, Charset charset) {
        if (inputStream == null || charset == null) {
            // A null stream or charset ends in a NullPointerException, thrown by throwing null.
            throw null;
        } else if (i < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        } else if (charset.equals(TextCharsets.DEFAULT)) {
            this.stream = inputStream;
            this.charset = charset;
            this.buf = new byte[i];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }
}
