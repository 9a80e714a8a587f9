package unnamed

object TimeUtils {

    /**
     * Wall-clock milliseconds since the Unix epoch; the value can jump when the system clock
     * changes.
     */
    fun now() : Long {
        return System.currentTimeMillis()
    }

}
