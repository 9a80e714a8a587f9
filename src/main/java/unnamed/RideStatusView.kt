/*
 * View-model contract for a ride status screen: observers bound to a lifecycle for a pair of
 * strings and a list of stop items, a hook for status changes and a loading flag. The default
 * methods only forward to other members. So observeContractItems, observeLegalPage, observeToolbar
 * and navigateToMainEvent behave exactly like observeStops, observeLocationPair,
 * observeScreenState and getCloseScreen. Changing one of those changes its alias too.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import kotlin.Function1 as Callback
import unnamed.LegalContractItem as StopItem

interface RideStatusView: BaseViewModel {
    fun observeLocationPair(lifecycleOwner: LifecycleHolder, observer: Callback<in Pair<String, String>, Unit>)

    fun observeStops(lifecycleOwner: LifecycleHolder, observer: Callback<in List<out StopItem>, Unit>)
    fun onRideStatusChanged(rideStatus: RideStatus?)

    fun setLoadingVisible(visible: Boolean)

    // The names the legal contract screen observes these under.
    fun observeToolbar(lifecycleOwner: LifecycleHolder, observer: (ToolbarState) -> Unit) =
        observeScreenState(lifecycleOwner, observer)

    fun observeContractItems(lifecycleOwner: LifecycleHolder, observer: Callback<in List<out StopItem>, Unit>) =
        observeStops(lifecycleOwner, observer)

    fun observeLegalPage(lifecycleOwner: LifecycleHolder, observer: Callback<in Pair<String, String>, Unit>) =
        observeLocationPair(lifecycleOwner, observer)

    /** The screen closes to the main screen when the view model closes it. */
    fun navigateToMainEvent(): LiveData<Unit> = getCloseScreen()
}
