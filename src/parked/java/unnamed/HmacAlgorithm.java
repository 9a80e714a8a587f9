/*
 * Wraps one javax.crypto.Mac for a named algorithm. The constructor fetches the Mac and caches its
 * length. setKey must run before any digest or update, because the Mac must be initialized first.
 * computeDigest produces a MAC over one array, and update followed by finishDigest builds one over
 * several chunks. Each doFinal resets the Mac, keeping the same key, for the next message.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class HmacAlgorithm implements MacAlgorithm {
        public javax.crypto.Mac mac;
        public int macLength;
        public String algorithm;
        public HmacAlgorithm(String algorithm) {
            this.algorithm = algorithm;
            try {
                mac = javax.crypto.Mac.getInstance(algorithm);
                macLength = mac.getMacLength();
            } catch (NoSuchAlgorithmException e) {
                // A missing algorithm surfaces as an unchecked RuntimeException, so callers need
                // no checked handling.
                throw new RuntimeException(e);
            }

        }

        @Override
        public int getMacLength() {
            return macLength;
        }

        @Override
        public void setKey(byte[] key) {
            try {
                // The key bytes are wrapped as a SecretKeySpec under the same algorithm name; a
                // key that Mac.init rejects is rethrown unchecked.
                mac.init(new javax.crypto.spec.SecretKeySpec(key, algorithm));
            } catch (InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public byte[] computeDigest(byte[] data) {
            return mac.doFinal(data);
        }

        public byte[] finishDigest() {
            return mac.doFinal();
        }

        public void update(byte[] data, int start, int length){
            try {
                mac.update(data, start, length);
            } catch (IllegalStateException e) {
                throw new RuntimeException(e);
            }
        }
}
