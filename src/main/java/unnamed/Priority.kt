package unnamed

/**
 * The driver's matching priority, as the server sends it.
 */
class Priority {
    /** When the app received this priority (ms since epoch); 0 until markReceived(). */
    @Transient
    var receivedAtMillis: Long = 0L
        private set

    fun markReceived() {
        receivedAtMillis = System.currentTimeMillis()
    }
}
