package unnamed

/** Debug log lines of the settings screen. */
object AppLog {
    @JvmStatic
    fun d(message: String) = Logger3.log(message)

    @JvmStatic
    fun debug(format: String, vararg args: Any?) = Logger3.debug(format, *args)

    @JvmStatic
    fun info(message: String) = Logger3.info(message)
}

fun logDbg(message: String) = AppLog.d(message)
