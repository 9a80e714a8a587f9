/*
 * Stores strings in the secured preferences when they are usable, and otherwise in a plain private
 * SharedPreferences file. Writes go to the secured store when its state has preferences and no
 * error; on an exception or a failed init they go to the fallback instead. Reads check the
 * fallback first, so a fallback entry shadows the secured one until a later successful secured
 * write removes it. Every path reports to the analytics tracker with the current driver id.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.secureStorage.InitErrorFlow

internal class SecureFallbackPreferences(
    context: Context,
    private val securedSharedPrefInstance: SecuredSharedPrefs,
    private val analyticsManager: AnalyticsTracker)
    : StringStore {

    /**
     * Plain MODE_PRIVATE file whose entries take precedence over the secured store on every read.
     */
    private val fallbackPrefs: SharedPreferences = context.getSharedPreferences(FALLBACK_PREFS_NAME, Context.MODE_PRIVATE)

    override fun putString(key: SecureStorageKey, value: String) {
        AppLogger.debug("Put key: $key")
        // State is fetched on each call, so every write re-checks whether the secured preferences
        // initialized without error.
        with(securedSharedPrefInstance.state()) {
            if (preferences != null && error == null) {
                AppLogger.debug("Writing to secure storage")
                try {
                    preferences.edit().putString(key.value, value).apply()
                    // Needed because getString reads the fallback first: without this removal, a
                    // stale fallback copy would keep hiding the newly written secured value.
                    removeFromFallback(key)
                    analyticsManager.trackKeyUsage(driverId, key.value)
                } catch (e: Exception) {
                    AppLogger.warn("Failed to write to secure storage: $key with error: ${e.localizedMessage}")
                    // The value is kept in the fallback so it is not lost; any older secured value
                    // for the key stays but is shadowed on reads.
                    writeToFallback(key, value)
                    analyticsManager.trackKeyError(driverId, key.value, e.message ?: "")
                }
            } else {
                AppLogger.warn("Secure storage failed to initialize")
                analyticsManager.trackSecureStorageInitError(driverId, key.value, error?.localizedMessage ?: "", InitErrorFlow.WRITE)
                writeToFallback(key, value)
            }
        }
    }

    override fun getString(key: SecureStorageKey): String? {
        AppLogger.debug("Get key: $key")

        // Example: if "a" is stored securely and a later write of "b" fails, the fallback holds
        // "b", and "b" is what this returns.
        val fallbackValue = fallbackPrefs.getString(key.value, null)
        if (fallbackValue != null) {
            AppLogger.warn("Using non secure value")
            analyticsManager.trackFallbackUse(driverId, key.value, true)
            return fallbackValue
        }

        with(securedSharedPrefInstance.state()) {
            if (preferences != null && error == null) {
                AppLogger.debug("Reading from secure storage")
                return try {
                    val value = preferences.getString(key.value, null)
                    // A missing secured value is reported as "missing" and returned as null.
                    if (value != null) {
                        analyticsManager.trackFallbackUse(driverId, key.value, false)
                    } else {
                        analyticsManager.trackStorageError(driverId, key.value, "missing")
                    }
                    value
                } catch (e: Exception) {
                    AppLogger.warn("Failed to read from secure storage: $key with error: ${e.localizedMessage}")
                    analyticsManager.trackStorageError(driverId, key.value, e.localizedMessage ?: "")
                    null
                }
            } else {
                analyticsManager.trackSecureStorageInitError(driverId, key.value, error?.localizedMessage ?: "", InitErrorFlow.READ)
                return null
            }
        }
    }

    private fun writeToFallback(key: SecureStorageKey, value: String){
        AppLogger.debug("failedToWriteToSecureStorage: $key")
        fallbackPrefs.edit().putString(key.value, value).apply()
    }

    private fun removeFromFallback(key: SecureStorageKey){
        AppLogger.debug("successWriteToSecureStorage: $key")
        fallbackPrefs.edit().remove(key.value).apply()
    }

    /**
     * Read from the DataManager singleton on each access, so analytics always gets the driver id
     * current at call time.
     */
    private val driverId: String
        get() = DataManager.getInstance().getDriverId().toString()

    companion object {
        private const val FALLBACK_PREFS_NAME = "dbx_storage_fallback"
    }
}
