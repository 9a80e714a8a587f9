/*
 * Stores driver and server settings as typed properties over one SharedPreferences file, where
 * each getter reads a fixed key with a default and each setter writes only that key through its
 * own editor. When a key has never been written, the getters return an empty string or 0, except
 * the custom server URL, which falls back to a fixed default URL. The credentials property keeps a
 * DriverInfo as Gson JSON and reads an empty value back as null. The properties are independent,
 * so they can be read and written in any order.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.gson.Gson

internal class DriverBoxPreferences(private val context: Context) {
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences("GT_DRIVER_BOX_PREF", 0)

    /**
     * The stored key is spelled SCURM_NUMBER, and renaming it would leave values that are already
     * saved unreadable.
     */
    var scrumNumber: String?
        get() = preferences.getString("SCURM_NUMBER", "")
        set(scrumNumber) {
            preferences.edit().also {
                it.putString("SCURM_NUMBER", scrumNumber)
                // apply() updates the in-memory map at once and writes to disk in the background,
                // so a read right after a set sees the new value.
                it.apply()
            }
        }

    var serverRegionIdProd: Int
        get() = preferences.getInt("SERVER_REGION_ID_PROD", 0)
        set(idKey) {
            preferences.edit().also {
                it.putInt("SERVER_REGION_ID_PROD", idKey)
                it.apply()
            }
        }
    var serverRegionIdScrum: Int
        get() = preferences.getInt("SERVER_REGION_ID_SCRUM", 0)
        set(idKey) {
            preferences.edit().also {
                it.putInt("SERVER_REGION_ID_SCRUM", idKey)
                it.apply()
            }
        }
    var customServerUrl: String?
        get() = preferences.getString("CUSTOM_SERVER_URL", "https://supplygateway.scrum.example/api/il")
        set(customUrl) {
            preferences.edit().also {
                it.putString("CUSTOM_SERVER_URL", customUrl)
                it.apply()
            }
        }
    var serverName: String?
        get() = preferences.getString("SERVER_NAME", "")
        set(serverName) {
            preferences.edit().also {
                it.putString("SERVER_NAME", serverName)
                it.apply()
            }
        }

    var serverRegionId: Int
        get() = preferences.getInt("SERVER_REGION_ID", 0)
        set(id) {
            preferences.edit().also {
                it.putInt("SERVER_REGION_ID", id)
                it.apply()
            }
        }
    var serverUrl: String?
        get() = preferences.getString("SERVER_URL", "")
        set(serverUrl) {
            preferences.edit().also {
                it.putString("SERVER_URL", serverUrl)
                it.apply()
            }
        }
    var intercomCerds: DriverInfo?
        get() {
            val data: String? = preferences.getString("INTERCOM_CERDS", "")
            // TextUtils.isEmpty treats both null and the empty default as missing, so an unset key
            // yields null without invoking Gson.
            return if (TextUtils.isEmpty(data)) {
                null
            } else Gson().fromJson(data, DriverInfo::class.java)
        }
        set(cerds) {
            // Gson writes a null DriverInfo as the text null, which is not empty, so the getter
            // parses it and gets null back.
            val cerdsStr = Gson().toJson(cerds, DriverInfo::class.java)
            preferences.edit().also {
                it.putString("INTERCOM_CERDS", cerdsStr)
                it.apply()
            }
        }

}
