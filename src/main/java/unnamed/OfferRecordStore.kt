package unnamed

/** What the offer screen keeps of an upcoming (ADR) offer: the upcoming ride's saved status. */
class OfferRecordStore(private val rideDataStorageRepository: RideDataStorageRepository) {
    fun clear() = rideDataStorageRepository.clearUpcomingRideStatus()
}
