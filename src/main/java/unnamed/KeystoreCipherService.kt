/*
 * Encrypts and decrypts strings with AES-GCM under a per-use-case key kept in the Android
 * Keystore. Both directions fetch the key through keyFor, which creates the key on first use.
 * encrypt stores the cipher's IV in front of the cipher text, and decrypt splits it off again at
 * IV_BYTES.
 */
package unnamed

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * AES-GCM with one Android Keystore key per use case. The result is the IV followed by the
 * cipher text, in Base64. Any failure (no keystore, a key lost with a reinstall) gives null.
 */
class KeystoreCipherService : CipherService {

    override fun encrypt(message: String, useCase: String): String? = try {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keyFor(useCase))
        // The IV comes from the cipher after init, so each message gets its own and the IV has to
        // be stored with the output.
        val iv = cipher.iv
        val encrypted = cipher.doFinal(message.toByteArray(Charsets.UTF_8))
        // The layout is the IV followed by the cipher text, with the GCM tag at the end of the
        // cipher text.
        Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    } catch (e: Exception) {
        AppLogger.log("encrypt failed for $useCase: ${e.message}")
        null
    }

    override fun decrypt(encrypted: String, useCase: String): String? = try {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The first IV_BYTES bytes are read as the IV. Input shorter than that makes the decrypt
        // throw, so the result is null.
        cipher.init(Cipher.DECRYPT_MODE, keyFor(useCase), GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES))
        // If the tag check fails because the data was altered or a different key was used, doFinal
        // throws and the result is null.
        String(cipher.doFinal(bytes, IV_BYTES, bytes.size - IV_BYTES), Charsets.UTF_8)
    } catch (e: Exception) {
        AppLogger.log("decrypt failed for $useCase: ${e.message}")
        null
    }

    /**
     * Each use case maps to its own alias, KEY_PREFIX plus the use case name. If the key under
     * that alias is gone, a new one is generated here, so text encrypted earlier can no longer be
     * decrypted and gives null.
     */
    private fun keyFor(useCase: String): SecretKey {
        val alias = KEY_PREFIX + useCase
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        (keyStore.getKey(alias, null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_PREFIX = "dbx_"
        private const val IV_BYTES = 12
        private const val TAG_BITS = 128
    }
}
