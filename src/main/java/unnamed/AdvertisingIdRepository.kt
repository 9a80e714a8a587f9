package unnamed

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * The device's advertising id for analytics ("generated_id"). When Play services cannot give
 * one (limited tracking, no services), a random id is generated once and kept in preferences.
 */
class AdvertisingIdRepository(private val context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Asks Play services off the main thread and remembers the answer for getGeneratedId. */
    suspend fun getAdvertisingId(): String = withContext(Dispatchers.IO) {
        val id = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        } catch (e: Exception) {
            null
        }
        if (!id.isNullOrEmpty()) {
            prefs.edit().putString(KEY_ID, id).apply()
            id
        } else {
            getGeneratedId()
        }
    }

    /** The last id known, without blocking: the stored advertising id or a generated one. */
    fun getGeneratedId(): String {
        prefs.getString(KEY_ID, null)?.let { return it }
        val generated = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_ID, generated).apply()
        return generated
    }

    fun getId(): String = getGeneratedId()

    private companion object {
        const val PREFS_NAME = "advertising_id"
        const val KEY_ID = "generated_id"
    }
}
