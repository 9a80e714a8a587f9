package unnamed

import android.content.Context

/**
 * Gives the app's texts by StringKey.
 */
class StringProvider(private val context: Context) {
    fun getString(key: StringKey): String = context.getString(key.res)
}
