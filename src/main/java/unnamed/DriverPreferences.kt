/*
 * Stores the driver profile, driver id and assets as JSON in one private SharedPreferences file,
 * using a single Gson set up with snake_case field names, a date format and custom adapters. The
 * driver JSON may sit in plain form under one key or encrypted under another. Reads try the plain
 * key first and, when the encryption flag is on, move that plain value to the encrypted key before
 * returning it. Writes choose the key by the same flag. Two companion functions read and clear a
 * next-job flag in the same file without needing an instance.
 */
package unnamed

import com.google.gson.GsonBuilder as GsonBuilderFactory
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.core.content.edit
import com.veldevia.dbx_lib.model.Assets
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverStop
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.transport.DriverStopSerializer
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class DriverPreferences(
        context: Context,
        private val cipherUtils: CipherService?,
        private val featureHubRepository: FeatureHubRepository?
) : DriverSharedPref {

    companion object {
        private const val PREFS_NAME = "DRIVER_SHARED_PREF_NAME"
        private const val DRIVER_JSON_KEY = "DRIVER_KEY"
        private const val DRIVER_ID_KEY = "DRIVER_ID_KEY"
        private const val ENCRYPTED_DRIVER_KEY = "DRIVER_ENCRYPTED_KEY"
        private const val ASSETS_JSON_KEY = "ASSETS_KEY"
        private const val NEXT_JOB_PENDING_KEY = "NEXT_JOB_PENDING_KEY"

        /** Whether a next job was assigned during the ride and its toast has not been shown yet. */
        @JvmStatic
        fun hasNextJobPending(context: Context): Boolean =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(NEXT_JOB_PENDING_KEY, false)

        /**
         * After this call, hasNextJobPending returns false until the key is written again.
         */
        @JvmStatic
        fun clearNextJobPending(context: Context) =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit { remove(NEXT_JOB_PENDING_KEY) }
    }

    /**
     * This is the same file name the companion functions use, so both see the same keys.
     */
    private val preferences: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val gson: Gson =
            GsonBuilderFactory().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .registerTypeAdapterFactory(ChargingTypeAdapterFactory())
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .registerTypeAdapter(LocationCoordinate::class.java, LocationCoordinateDeserializer())
                    .registerTypeAdapter(DriverStop::class.java, DriverStopSerializer())
                    .create()

    /**
     * Wipes every key in the file, including the driver id and the next-job flag.
     */
    override fun clear() {
        preferences.edit().clear().apply()
    }

    fun getAssets(): Assets {
        val assetsJson = preferences.getString(ASSETS_JSON_KEY, "")
        // A missing or empty string yields a default Assets. Unlike parseDriver, a parse failure
        // here is not caught.
        if (!TextUtils.isEmpty(assetsJson)) {
            return gson.fromJson(assetsJson, Assets::class.java)
        }
        return Assets()
    }

    fun getDriver(): Driver? {
        // With no CipherService this returns null at once, even when plain driver JSON is stored.
        val cipherService = cipherUtils ?: return null

        val driverJson = preferences.getString(DRIVER_JSON_KEY, "")
        if (!driverJson.isNullOrEmpty()) {
            if (featureHubRepository?.isDriverInfoEncryptionEnabled() == true) {
                // Migration only rewrites storage. The already-read plain string is still what
                // gets parsed below.
                migrateDriverToEncrypted(cipherService, driverJson)
            }
            return parseDriver(driverJson)
        }

        return loadEncryptedDriver(cipherService)
    }

    private fun migrateDriverToEncrypted(cipherUtils: CipherService, nonSecuredDriver: String) {
        val encryptedDriver =
                cipherUtils.encrypt(nonSecuredDriver, "DriverInfo")
        // If encryption yields nothing, the plain entry stays, so the next getDriver tries the
        // migration again.
        if (!encryptedDriver.isNullOrEmpty()) {
            // Removing the plain key and writing the encrypted one share one editor, so they are
            // applied together.
            preferences.edit {
                remove(DRIVER_JSON_KEY)
                putString(ENCRYPTED_DRIVER_KEY, encryptedDriver)
            }
        }
    }

    /**
     * Both a missing stored value and an empty decryption result end in null.
     */
    private fun loadEncryptedDriver(cipherUtils: CipherService): Driver? {
        val encryptedDriver = preferences.getString(ENCRYPTED_DRIVER_KEY, "")
        if (!encryptedDriver.isNullOrEmpty()) {
            val decryptedDriver =
                    cipherUtils.decrypt(encryptedDriver, "DriverInfo")
            if (!decryptedDriver.isNullOrEmpty()) {
                return parseDriver(decryptedDriver)
            }
        }
        return null
    }

    /**
     * Returns 0 when no driver has been saved.
     */
    fun getDriverId() = preferences.getInt(DRIVER_ID_KEY, 0)

    /**
     * Malformed JSON yields null instead of throwing. Other exceptions still propagate.
     */
    private fun parseDriver(driverJson: String) = try {
        gson.fromJson(driverJson, Driver::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }

    fun saveDriver(driver: Driver) {
        // The id is written first and on every path, even when no driver JSON ends up stored.
        preferences.edit().putInt(DRIVER_ID_KEY, driver.id).apply()
        val driverJson = gson.toJson(driver, Driver::class.java)
        if (featureHubRepository?.isDriverInfoEncryptionEnabled() == true) {
            // When the flag is on but there is no CipherService, only the id is written.
            if (cipherUtils != null) {
                val encryptedDriver = cipherUtils.encrypt(driverJson, "DriverInfo")
                if (!encryptedDriver.isNullOrEmpty()) {
                    // The plain key is dropped because getDriver reads it before the encrypted
                    // one.
                    preferences.edit().remove(DRIVER_JSON_KEY).putString(ENCRYPTED_DRIVER_KEY, encryptedDriver).apply()
                } else {
                    preferences.edit().putString(DRIVER_JSON_KEY, driverJson).apply()
                }
            }
        } else {
            // This path is taken when the flag is off or there is no repository. An older
            // encrypted entry is left in place, but getDriver reads the plain key first.
            preferences.edit().putString(DRIVER_JSON_KEY, driverJson).apply()
        }
    }

    fun saveAssets(assets: Assets) = preferences.edit()
            .putString(ASSETS_JSON_KEY, gson.toJson(assets, Assets::class.java))
            .apply()
}
