package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Serializable object as text (Java serialization in Base64), for keeping it in preferences.
 */
public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    /** The object as Base64 text; empty for null. */
    public static String serialize(Serializable object) {
        if (object == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            AppLogger.error("ObjectSerializer: serialize failed - {}", e);
            return "";
        }
    }

    /** The object serialize wrote; null for empty or unreadable text. */
    public static Object deserialize(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            AppLogger.error("ObjectSerializer: deserialize failed - {}", e);
            return null;
        }
    }
}
