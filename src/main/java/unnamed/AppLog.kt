package unnamed

/** Debug log lines of the settings screen. */
object AppLog {
    @JvmStatic
    fun d(message: String) = AppLogger.log(message)

    @JvmStatic
    fun debug(format: String, vararg args: Any?) = AppLogger.debug(format, *args)

    @JvmStatic
    fun info(message: String) = AppLogger.info(message)
}

fun logDbg(message: String) = AppLog.d(message)
