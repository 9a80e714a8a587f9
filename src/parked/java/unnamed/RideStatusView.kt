package unnamed

/**
 * Observers are registered against a LifecycleHolder. onRideStatusChanged also accepts a null
 * status.
 */
interface RideStatusView: BaseViewModel {
    fun observeLocationPair(lifecycleOwner: LifecycleHolder, observer: Callback<in Pair<String, String>, Unit>)

    fun observeStops(lifecycleOwner: LifecycleHolder, observer: Callback<in List<out StopItem>, Unit>)
    fun onRideStatusChanged(rideStatus: RideStatus?)

    fun setLoadingVisible(visible: Boolean)
}
