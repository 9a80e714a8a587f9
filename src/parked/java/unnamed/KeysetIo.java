/*
 * readKeyset passes the bytes read from a KeysetInput to a.e and returns the result; writeKeyset
 * writes the bytes from k.f to a KeysetOutput.
 */
package unnamed;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class KeysetIo {
    public static com.google.crypto.tink.a readKeyset(KeysetInput r) throws GeneralSecurityException, IOException {
        return com.google.crypto.tink.a.e(r.read());
    }

    public static void writeKeyset(com.google.crypto.tink.a k, KeysetOutput w) throws IOException {
        w.write(k.f());
    }
}
