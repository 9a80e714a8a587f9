package unnamed

/**
 * Brings the screens' ride details up to date after the ride was changed from outside the app
 * (a "ride details updated" push): the stored ride status is broadcast again, so every screen
 * listening for it redraws from the current order.
 */
class RideDetailsManager internal constructor(private val rideStatusRepository: RideStatusRepository) {

    fun refresh() {
        Logger.log("refresh ride details")
        rideStatusRepository.sendRideStatusBroadcast()
    }
}
