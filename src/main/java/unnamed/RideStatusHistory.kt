package unnamed

/**
 * The ride states the order state machine went through, newest last, the last [MAX_RECORDS] kept.
 */
class RideStatusHistory : RideHistoryStore {
    private val records = ArrayDeque<RideStatus>()

    @Synchronized
    override fun record(rideStatus: RideStatus?) {
        if (rideStatus == null) return
        if (records.size == MAX_RECORDS) records.removeFirst()
        records.addLast(rideStatus)
        Logger.debug("ride history: {}", rideStatus)
    }

    private companion object {
        const val MAX_RECORDS = 50
    }
}
