package unnamed

import android.content.Context

/** The orders the internal create-order tool made (its history), kept in preferences. */
class CreateOrderStorage(context: Context) {
    private val prefs = context.getSharedPreferences("create_order_history", Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().clear().apply()
    }
}
