/*
 * Logs a throwable at error level with no message, only when the logger's level admits errors.
 */
package unnamed

import android.util.Log

internal fun Logger.logErrorIfEnabled(
    tag: String,
    throwable: Throwable,
) {
    if (Log.ERROR >= level) {
        log(
            tag = tag,
            level = Log.ERROR,
            msg = null,
            throwable = throwable,
        )
    }
}
