/*
 * Reads and writes Nb1 values through TypeAdapters.V and turns the reader's checked exceptions
 * into Gson's unchecked ones. It also adapts any Appendable to a Writer. AppendableWriter forwards
 * every write straight to the Appendable, passing char arrays through one reusable CharBuffer that
 * wraps them without copying.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;

public final class JsonTypeAdapters {

  public static Nb1 readJsonElement(JsonReader in) throws JsonParseException {
    // Stays true only until peek succeeds, so an EOFException from peek means no token at all,
    // while one from read means the value was cut short.
    boolean lenient = true;
    try {
      in.peek();
      lenient = false;
      return TypeAdapters.V.read(in);
    } catch (EOFException e) {
      // An empty document yields the null element instead of an exception.
      if (lenient) {
        return Vb1.a;
      }
      // The stream ended prematurely so it is likely a syntax error.
      throw new JsonSyntaxException(e);
    } catch (MalformedJsonException e) {
      // Malformed input and bad numbers count as syntax errors, and other I/O failures become
      // JsonIOException; EOFException and MalformedJsonException subclass IOException, so their
      // catches must come before it.
      throw new JsonSyntaxException(e);
    } catch (IOException e) {
      throw new JsonIOException(e);
    } catch (NumberFormatException e) {
      throw new JsonSyntaxException(e);
    }
  }

  public static void writeJsonElement(Nb1 element, JsonWriter out) throws IOException {
    TypeAdapters.V.write(out, element);
  }

  public static Writer asWriter(Appendable appendable) {
    // A Writer is returned as is; any other Appendable is wrapped.
    return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
  }

  public static final class AppendableWriter extends Writer {

    public final Appendable appendable;
    public final CharBuffer buffer = new CharBuffer();

    public AppendableWriter(Appendable appendable) {
      this.appendable = appendable;
    }

    @Override
    public void write(char[] chars, int off, int len) throws IOException {
      // Only off to off + len of the caller's array is appended; off 2 with len 3 appends indexes
      // 2 to 4.
      buffer.setChars(chars);
      appendable.append(buffer, off, off + len);
    }

    /**
     * Neither flush nor close reaches the Appendable.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public void write(int i) throws IOException {
      appendable.append((char) i);
    }

    @Override
    public void write(String str, int off, int len) throws IOException {
      // A null string throws NullPointerException here rather than being appended as text.
      appendable.append(Objects.requireNonNull(str), off, off + len);
    }

    @Override
    public Writer append(CharSequence csq) throws IOException {
      appendable.append(csq);
      return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) throws IOException {
      appendable.append(csq, start, end);
      return this;
    }

    /**
     * A simple CharSequence that has a mutable char[]. The String representation of this
     * CharSequence is cached and invalidated when the char[] is updated.
     */
    public static class CharBuffer implements CharSequence {

      public char[] chars;
      public String cachedString;

      public void setChars(char[] chars) {
        this.chars = chars;
        // Invalidate the cached string to reflect new char[] contents
        this.cachedString = null;
      }

      @Override
      public char charAt(int index) {
        return chars[index];
      }

      @Override
      public int length() {
        // Length covers the whole array, not the written range; write passes that range to append.
        return chars.length;
      }

      @Override
      public CharSequence subSequence(int start, int end) {
        // Each call builds a new String; only toString caches its result.
        return new String(chars, start, end - start);
      }

      @Override
      public String toString() {
        if (cachedString == null) {
          cachedString = new String(chars);
        }
        return cachedString;
      }
    }
  }
}
