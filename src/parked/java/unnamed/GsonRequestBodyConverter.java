/*
 * Serializes a value to JSON with the given Gson TypeAdapter, writing UTF-8 text through a writer
 * on the stream from buffer.r(), and returns an OkHttp RequestBody built from buffer.n1() with the
 * UTF-8 JSON media type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  public static final MediaType MEDIA_TYPE = MediaType.e("application/json; charset=UTF-8");

  public final Gson gson;
  public final TypeAdapter<T> typeAdapter;

  public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
    this.gson = gson;
    this.typeAdapter = typeAdapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    mH buffer = new mH();
    Writer writer = new OutputStreamWriter(buffer.r(), StandardCharsets.UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    typeAdapter.write(jsonWriter, value);
    // Closing the JsonWriter also closes and flushes the OutputStreamWriter, so the encoded
    // characters reach the buffer before it is read.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.n1());
  }
}
