package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads enums leniently, as the server and the charging engine write them in varying forms: by
 * serialized name or constant name in any case, or by ordinal when a number comes. A value that
 * names no constant reads as null instead of failing the whole document. Enums are written by
 * their serialized name.
 */
public class ChargingTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass();
        }
        return (TypeAdapter<T>) new LenientEnumAdapter(rawType);
    }

    private static final class LenientEnumAdapter<E extends Enum<E>> extends TypeAdapter<E> {
        private final E[] constants;
        private final Map<String, E> byName = new HashMap<>();
        private final Map<E, String> toName = new HashMap<>();

        LenientEnumAdapter(Class<E> enumType) {
            constants = enumType.getEnumConstants();
            for (E constant : constants) {
                String name = constant.name();
                try {
                    SerializedName annotation = enumType.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        for (String alternate : annotation.alternate()) {
                            byName.put(alternate.toLowerCase(Locale.US), constant);
                        }
                    }
                } catch (NoSuchFieldException ignored) {
                    // constant names are fields; keep the plain name
                }
                byName.put(name.toLowerCase(Locale.US), constant);
                byName.put(constant.name().toLowerCase(Locale.US), constant);
                toName.put(constant, name);
            }
        }

        @Override
        public void write(JsonWriter out, E value) throws IOException {
            out.value(value == null ? null : toName.get(value));
        }

        @Override
        public E read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.NUMBER) {
                int ordinal = in.nextInt();
                return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
            }
            if (token != JsonToken.STRING) {
                in.skipValue();
                return null;
            }
            return byName.get(in.nextString().toLowerCase(Locale.US));
        }
    }
}
