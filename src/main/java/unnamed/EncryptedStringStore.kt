package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's [StringStore]: values are kept encrypted (CipherService, one key per store key) in
 * private preferences. Where encryption fails the value is kept in plain form in a fallback file,
 * which then wins on reading, as the latest write went there.
 */
class EncryptedStringStore(
    context: Context,
    private val cipherService: CipherService
) : StringStore {

    private val securePrefs: SharedPreferences = context.getSharedPreferences(SECURE_PREFS_NAME, Context.MODE_PRIVATE)
    private val fallbackPrefs: SharedPreferences = context.getSharedPreferences(FALLBACK_PREFS_NAME, Context.MODE_PRIVATE)

    override fun getString(key: StoreKey): String? {
        fallbackPrefs.getString(key.value, null)?.let { return it }
        val encrypted = securePrefs.getString(key.value, null) ?: return null
        return cipherService.decrypt(encrypted, key.value)
    }

    override fun putString(key: StoreKey, value: String) {
        val encrypted = cipherService.encrypt(value, key.value)
        if (encrypted.isNullOrEmpty()) {
            AppLogger.log("secure storage unavailable for ${key.value}; kept in fallback")
            fallbackPrefs.edit().putString(key.value, value).apply()
        } else {
            securePrefs.edit().putString(key.value, encrypted).apply()
            fallbackPrefs.edit().remove(key.value).apply()
        }
    }

    companion object {
        private const val SECURE_PREFS_NAME = "dbx_secure_storage"
        private const val FALLBACK_PREFS_NAME = "dbx_storage_fallback"
    }
}
