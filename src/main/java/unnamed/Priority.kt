package unnamed

/**
 * The driver's matching priority, as the server sends it.
 */
class Priority {
    /** When the server set this priority (ms since epoch); 0 when it sent none. */
    private val timestamp: Long = 0L

    fun getTimestamp(): Long = timestamp

    fun isEmpty(): Boolean = timestamp == 0L

    fun isNewerThan(otherTimestamp: Long): Boolean = timestamp > otherTimestamp

    /** When the app received this priority (ms since epoch); 0 until markReceived(). */
    @Transient
    var receivedAtMillis: Long = 0L
        private set

    fun markReceived() {
        receivedAtMillis = System.currentTimeMillis()
    }
}
