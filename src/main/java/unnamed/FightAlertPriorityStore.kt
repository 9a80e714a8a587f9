/*
 * Persists a Priority and a notify flag in a private SharedPreferences file, storing the Priority
 * as JSON under one key. savePriority and getPriority go through the same configured Gson, so
 * writing and reading use identical field naming and adapters. clear removes the priority and
 * notify entries in one batched edit. Writes use apply, so they reach disk asynchronously but are
 * seen at once by later reads.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.veldevia.dbx_lib.model.DriverStop
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.transport.DriverStopSerializer
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class FightAlertPriorityStore(private val context: Context) :
    DriverInfoSharedPref {
    /**
     * The file is private to the app, and every instance opened with this name shares the same
     * stored entries.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            PREF_NAME,
            Context.MODE_PRIVATE
        )
    /**
     * Snake_case field names and these adapters set the shape of the stored JSON; changing them
     * can stop getPriority from reading priorities saved earlier.
     */
    private val gson: Gson =
        GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .registerTypeAdapterFactory(ChargingTypeAdapterFactory())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(
                LocationCoordinate::class.java,
                LocationCoordinateDeserializer()
            )
            .registerTypeAdapter(
                DriverStop::class.java,
                DriverStopSerializer()
            )
            .create()

    override fun savePriority(priority: Priority) {
        val str = gson.toJson(
            priority,
            Priority::class.java
        )
        preferences.edit().putString(
            LAST_PERK_KEY,
            str
        ).apply()
    }

    override fun setShouldNotify(shouldNotify: Boolean) {
        preferences.edit().putBoolean(
            SHOULD_NOTIFY_KEY,
            shouldNotify
        ).apply()
    }

    override fun getShouldNotify(): Boolean {
        return preferences.getBoolean(
            SHOULD_NOTIFY_KEY,
            false
        )
    }

    override fun clear() {
        val edit = preferences.edit()
        edit.remove(
            LAST_PERK_KEY
        )
        edit.remove(
            SHOULD_NOTIFY_KEY
        )
        edit.apply()
    }

    /**
     * A missing key falls back to the empty string, so both a missing and an empty entry return
     * null without calling Gson.
     */
    override fun getPriority(): Priority? {
        val json =
            preferences.getString(
                LAST_PERK_KEY,
                ""
            )
        return if (!TextUtils.isEmpty(json)) {
            gson.fromJson(
                json,
                Priority::class.java
            )
        } else {
            null
        }
    }

    /**
     * Returns true while the key is absent; clear does not remove this key.
     */
    override fun isPriorityEnabled(): Boolean {
        // Nothing in the app writes this flag yet, so the entry stays enabled.
        return preferences.getBoolean(
            PRIORITY_ENABLED_KEY,
            true
        )
    }

    companion object {
        const val PREF_NAME = "FIGHT_ALERT_SHARED_PREF_NAME"
        const val LAST_PERK_KEY = "KEY_LAST_PERK"
        const val SHOULD_NOTIFY_KEY = "KEY_SHOULD_NOTIFY_NEW_PRIORITY"
        const val PRIORITY_ENABLED_KEY = "KEY_PRIORITY_ENABLED"
    }
}
