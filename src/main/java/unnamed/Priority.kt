package unnamed

import com.veldevia.dbx_lib.transport.DriverPriorityType

/**
 * The driver's matching priority, as the server sends it.
 */
class Priority {
    /** When the server set this priority (ms since epoch); 0 when it sent none. */
    private val timestamp: Long = 0L

    fun getTimestamp(): Long = timestamp

    fun isEmpty(): Boolean = timestamp == 0L

    fun isNewerThan(otherTimestamp: Long): Boolean = timestamp > otherTimestamp

    /** The priority level, as DriverPriorityType numbers it; NONE (-1) when the server sent none. */
    private val priorityType: Int = DriverPriorityType.NONE.getValue()

    fun getPriorityType(): Int = priorityType

    /** How the priority is limited, as PriorityLimitType numbers it. */
    private val limitType: Int = 0

    fun getLimitType(): Int = limitType

    /** When a time-limited priority ends, in seconds since the epoch. */
    private val expirationTime: Long = 0L

    fun getExpirationTime(): Long = expirationTime

    /** When the app received this priority (ms since epoch); 0 until markReceived(). */
    @Transient
    var receivedAtMillis: Long = 0L
        private set

    fun markReceived() {
        receivedAtMillis = System.currentTimeMillis()
    }
}
