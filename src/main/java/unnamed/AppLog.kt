package unnamed

/** Debug log lines of the settings screen. */
object AppLog {
    @JvmStatic
    fun d(message: String) = Logger3.log(message)
}

fun logDbg(message: String) = AppLog.d(message)
