package unnamed

import android.util.Log

/** Debug log of the multiple-ride streams. */
object DriverLog {

    private const val TAG = "DriverLog"

    fun d(message: String) {
        Log.d(TAG, message)
    }
}
