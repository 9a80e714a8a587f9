package unnamed

/** What the floating ride widget asks of the screen it is shown over. */
interface MainScreenCallbacks {
    fun isRideScreen(): Boolean

    fun shouldShowRideWidget(): Boolean

    fun updateFloatingWidget()
}
